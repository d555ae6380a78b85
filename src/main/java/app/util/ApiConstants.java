/*
 * Shared compile-time constants: server script and route paths, most paired with an int request
 * code, plus string key names, debug switches and a few fixed values. Pairing is by name only,
 * such as feedbackPhpPath with feedbackPhpCode 103; nothing in the class links a path to its code,
 * so callers have to pass both together. Every int code declared here is distinct from every
 * other. Primitive and String constants are inlined into callers at compile time, so changing one
 * requires rebuilding every class that uses it.
 */
package app.util;

public class ApiConstants {
    // 车辆选择
    public static final String obdSelectCarPath = "/telbenex/obdselectcar";
    /**
     * The script-path codes run 100 to 116 and 201 to 204; a separate run of 20 to 37 follows
     * further down, and 0 and 99 are used once each.
     */
    public static final int obdSelectCarCode = 100;
    public static final String ossInfoManagePath = "/CarDiagnosApp/OSSInfoManage.php";
    public static final int ossInfoCode = 101;
    /**
     * Same string as ossInfoManagePath, so the path alone cannot tell the two requests apart; only
     * the codes 101 and 102 separate them.
     */
    public static final String ossInfoManagePath2 = "/CarDiagnosApp/OSSInfoManage.php";
    public static final int ossInfoCode2 = 102;
    public static final String feedbackPhpPath = "/CarDiagnosApp/feedback.php";
    public static final int feedbackPhpCode = 103;

    /**
     * The aboutWebsiteNKey, versionKey and chatGptContentKey strings are names rather than paths
     * and carry no code of their own, even though each sits beside a path and code pair.
     */
    public static final String aboutWebsite1Key = "aboutwebsite1";
    public static final String diagnosDatManagePath = "/CarDiagnosApp/pyaservice/DiagnosDatManage.php";
    public static final int diagnosDatManageCode = 104;

    public static final String aboutWebsite2Key = "aboutwebsite2";
    public static final String checkAppVerPath = "/CarDiagnosApp/checkAppVer.php";
    public static final int checkAppVerCode = 105;

    public static final String aboutWebsite3Key = "aboutwebsite3";
    public static final String expiredDetectionPath = "/CarDiagnosApp/pyaservice/expireddetection.php";
    public static final int expiredDetectionCode = 106;

    public static final String aboutWebsite4Key = "aboutwebsite4";
    public static final String telbenexObtPath = "/telbenex/obt";
    public static final int obtCode = 107;

    public static final String aboutWebsite5Key = "aboutwebsite5";
    public static final String checkFirVerPath = "/CarDiagnosApp/checkFirVer.php";
    public static final int checkFirVerCode = 108;

    public static final String versionKey = "version";
    public static final String firmwareUpdatePath = "/CarDiagnosApp/firmwareupdate.php";
    public static final int firmwareUpdateCode = 109;

    public static final String chatGptContentKey = "chatgptcontent";
    public static final String jsonPath = "/json";
    public static final int jsonCode = 110;

    public static final String checkDeviceValidityPath = "/CarDiagnosApp/pyaservice/checkdevicevalidity.php";
    public static final int checkDeviceValidityCode = 111;

    public static final String gptPackagePath = "/CarDiagnosApp/pay/gptpackage.php";
    public static final int gptPackageCode = 112;

    public static final String myPayPath = "/CarDiagnosApp/pay/mypay.php";
    public static final int myPayCode = 113;

    public static final String feedbackCheckNewReplyPath = "/CarDiagnosApp/feedbackchecknewreply.php";
    public static final int feedbackCheckNewReplyCode = 114;

    public static final String feedbackGetReplyPath = "/CarDiagnosApp/feedbackgetreply.php";
    public static final int feedbackGetReplyCode = 115;

    public static final String feedbackCloseTipPath = "/CarDiagnosApp/feedbackclosetip.php";
    public static final int feedbackCloseTipCode = 116;

    public static final String delNotPayOrderPath = "/CarDiagnosApp/pyaservice/delnotpayorder.php";
    /**
     * The numbering jumps from 116 to 201 here and resumes at 202 to 204 for the next three paths.
     */
    public static final int delNotPayOrderCode = 201;

    public static final String basicConfigPath = "/CarDiagnosApp/basicconfig.php";
    public static final int basicConfigCode = 202;

    public static final String aiServicePath = "/CarDiagnosApp/aiservice.php";
    public static final int aiServiceCode = 203;

    public static final String payGptBalanceInquiryPath = "/CarDiagnosApp/pay/paygptbalanceinquiry.php";
    public static final int payGptBalanceInquiryCode = 204;


    public static final String payRechargeQueryPath = "/CarDiagnosApp/pay/payrechargequery.php";
    /**
     * A second numbering starts at 20 and climbs by one through selectCarBrandCode 37, passing
     * through key names (23 to 28) and then route paths (29 to 37).
     */
    public static final int payRechargeQueryCode = 20;

    public static final String payGptConsumePath = "/CarDiagnosApp/pay/paygptconsume.php";
    public static final int payGptConsumeCode = 21;

    public static final String aiQuestionsListPath = "/CarDiagnosApp/aiquestionslist.php";
    public static final int aiQuestionsListCode = 22;

    public static final String keyA = "YOUR_KEY_A";
    public static final int keyACode = 23;

    public static final String keyB = "YOUR_KEY_B";
    public static final int keyBCode = 24;


    /**
     * accessKeyIdKey, accessKeySecretKey, bucketNameKey and endpointKey are plain names whose
     * codes run 25 to 28 in step.
     */
    public static final String accessKeyIdKey = "accessKeyId";
    public static final int accessKeyIdCode = 25;
    
    public static final String accessKeySecretKey = "accessKeySecret";
    public static final int accessKeySecretCode =  26;

    public static final String bucketNameKey = "bucketName";
    public static final int bucketNameCode =  27;

    public static final String endpointKey = "endpoint";
    public static final int endpointCode =  28;

    /**
     * From here declarations interleave, so a code can sit several lines from its path:
     * zhenduanCode 31 follows carSelectKey, and chexiCode 33 is declared after languagePath.
     */
    public static final String shouyePath = "/telbenex/shouye";
    public static final String fileDirKey = "fileDir";
    public static final int shouyeCode = 29;


    public static final String scanblePath = "/telbenex/scanble";
    public static final String sourceIpKey = "sourceip";
    public static final int scanbleCode = 30;

    public static final String zhenduanPath = "/telbenex/zhenduan";
    public static final String carSelectKey = "carselect";

    public static final int zhenduanCode = 31;
    public static final String tableDuoliePath = "/telbenex/tableduolie";
    public static final String carStringKey = "carstring";
    public static final String chexiPath = "/telbenex/chexi";
    public static final String customerServiceKey = "customerservice";

    /**
     * tableDuolieCode 32 belongs with tableDuoliePath above, not with the chexiPath declared
     * between them.
     */
    public static final int tableDuolieCode = 32;
    public static final String languagePath = "/telbenex/language";
    public static final String autoUpdateTimeKey = "autoupdatetime";
    public static final int chexiCode = 33;

    public static final String pdfPath = "/telbenex/pdf";
    public static final String deviceNameKey = "devicename";
    
    public static final int languageCode = 34;
    public static final String shareActivityPath = "/telbenex/shareacivity";
    public static final String feedbackPath = "/telbenex/feedback";
    public static final int pdfCode = 35;
    public static final String selectCarBrandPath = "/telbenex/selectcarbrand";
    public static final String lookFeedPath = "/telbenex/lookfeed";
    public static final int shareActivityCode = 36;
    public static final String aboutPath = "/telbenex/about";
    public static final String customFeedbackPath = "/telbenex/customfeedback";
    public static final int selectCarBrandCode = 37;
    public static final String lookDatasPath = "/telbenex/lookdatas";
    /**
     * debugFlag1 to debugFlag5 are all false compile-time constants, so javac omits any if
     * (debugFlagN) block in callers; switching one on requires recompiling those callers.
     */
    public static final boolean debugFlag1 = false;
    public static final String settingPath = "/telbenex/setting";
    public static final String dootaUpdatePath = "/telbenex/dootaupdate";
    public static final String dotaKeCameraPath = "/telbenex/dotakecamera";
    public static final boolean debugFlag2 = false;
    public static final String officalWebsitePath = "/telbenex/officalwebsite";
    /**
     * Two octets in colon-separated upper-case hex form; String comparisons are case-sensitive, so
     * a lower-case address string does not start with this prefix.
     */
    public static final String macPrefix = "01:B6";
    public static final boolean debugFlag3 = false;
    public static final String downloadPath = "/telbenex/download";
    public static final String selectDataStreamKey = "selectdatastream";
    public static final boolean debugFlag4 = false;
    public static final boolean debugFlag5 = false;
    public static final String mallPath = "/telbenex/mall";
    public static final String selectDashbordKey = "selectdashbord";
    public static final String lastLogFilenameKey = "last_log_filename";
    public static final String orderPath = "/telbenex/order";
    public static final String hongdianKey = "hongdian";
    public static final String appVersion = "1.0.9";
    public static final String selectDownloadCarPath = "/telbenex/selectdownloadcar";
    public static final String deviceIdKey = "deviceid";
    public static final String connectCarIdKey = "connectcarid";
    public static final String test2Path = "/telbenex/test2";
    public static final String aiFlagKey = "aiflag";
    public static final String gyzhiKey = "gyzhi";
    public static final String chatUiPath = "/telbenex/chatui";
    public static final String tempValueKey = "tempvalue";
    public static final String carNameKey = "car_name";
    public static final String accountPath = "/telbenex/account";
    /**
     * 1500 milliseconds, that is 1.5 seconds.
     */
    public static final int intervalMs = 1500;
    public static final String logFileOpenKey = "logfileopen";
    public static final String chargePath = "/telbenex/charge";
    /**
     * No other code in the class uses 0, so it cannot be confused with any request code.
     */
    public static final int noneCode = 0;
    public static final String androidClickTag = "--android_click--";
    public static final String consumPath = "/telbenex/consum";
    /**
     * 99 is also the first entry of codeNumbers.
     */
    public static final int consumCode = 99; 
    /**
     * Holds codes as decimal strings in this order: 99, 100 to 108, 201, 202, 109 to 111, 203,
     * 204, 112 to 116. Each of 99, 100 to 116 and 201 to 204 appears exactly once, and none of the
     * 20 to 37 codes are present. final fixes only the array reference; the array itself is a
     * single instance shared by every user.
     */
    public static final String codeNumbers[] = {
        "99", "100", "101", "102", "103", "104", "105", "106", "107", "108", "201",
        "202", "109", "110", "111", "203", "204", "112", "113", "114", "115", "116"};

    public static final String devVerKey = "devver_1";
    public static final String mcuVerKey = "mcuver_1";
    public static final String flashVerKey = "flashver_1";
    public static final String downloadFinishKey = "downloadfinish";
}
