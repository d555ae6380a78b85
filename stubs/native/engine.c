/*
 * Stand-in for the native diagnosis engines, written for this project: one plain C library that
 * build/prepare.sh compiles with the machine's gcc and installs under every name the app loads
 * (stubs/native/names.txt: lib<name>.so in target/native). It is not the vehicle engines: it
 * knows no vehicle protocol and no data files. It defines every native method the app declares
 * and, when the app calls one, drives the screens through the Java methods that the app offers
 * to its engine, sending one request frame over the app's BLE path for each action and showing
 * what the adapter answers.
 *
 * Frames: "2424" + total length (2 bytes LE) + command 30 01 + request + CRC-16/MODBUS (LE, over
 * everything before it) + "0d0a", the frame layout of the app's HexUtil. A reply counts when it
 * has the same layout, a good CRC, command 70 01 (first command byte + 0x40) and a positive
 * answer (first request byte + 0x40). Requests (OBD-II services):
 *   connect (OBD only)  01 00         supported PIDs; the reply's bytes are shown on the home page
 *   read fault codes    03 01 33      service 03 with the stand-in vehicle's one stored code
 *   read data           01 0C 0F A0   engine speed with the stand-in vehicle's value
 *   read freeze frame   02 0C 00 0F A0  frame 0's engine speed, after the codes are read
 *   vehicle info        09 02 + 17 characters  the stand-in vehicle's VIN (shown as answered)
 * Fault codes are decoded from the reply bytes after the 0x43, two bytes per code (SAE J2012:
 * 01 33 gives P0133; 00 00 is no code); the engine speed from the two bytes after 41 0C as
 * (A*256+B)/4 rpm (0F A0 gives 1000). The adapter stand-in echoes a request's bytes after the
 * first one, so it answers with exactly these values; no reply gives a "no reply" message box.
 * Live data records each frame it shows, and reading codes the codes it shows and the freeze
 * frame's engine speed, through the app's store (Init_StoreStreamJAVA, Init_StoreDtcJAVA,
 * Init_StoreFreezeJAVA and the calls after them: obd_datas.db); the
 * recorded-data items read the latest record back through the app (GetStream*JAVA, GetDtc*JAVA)
 * and show it on the history pages.
 *
 * Every call runs on the thread the app calls the native method from (the app's worker thread,
 * which the screen methods block until the user acts) and uses that thread's JNIEnv. A Java
 * exception thrown by a screen method is printed and cleared, and that call counts as failed.
 */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <unistd.h>

#define CMD_HI 0x30
#define CMD_LO 0x01

/* OBD home menu: the codes its items return (DiagMenuAddId's first argument, DiagMenuShow's
 * result) and the rows of the app's OBD text table (ZhenDuanUtils.listcon, row-indexed) that
 * name the items, titles and data item. */
#define OBD_CONNECT 0x80 /* ObdHomeMainfragment.iNum: the OK (connect) button's result */
#define OBD_READ_CODES 1
#define OBD_LIVE_DATA 2
#define OBD_RECORDED 3
#define OBD_RECORDED_CODES 4
#define OBD_DASHBOARD 5
#define OBD_RECORDED_GRAPH 6
#define OBD_VEHICLE_INFO 7
#define ROW_READ_CODES 1
#define ROW_LIVE_DATA 2
#define ROW_ENGINE_SPEED 3
#define ROW_RECORDED 4
#define ROW_RECORDED_CODES 5
#define ROW_STORED_CODE 6
#define ROW_DASHBOARD 7
#define ROW_RECORDED_GRAPH 8
#define ROW_VEHICLE_INFO 9
#define ROW_VIN 10
/* the gauge's and graph's range for the engine speed, rpm */
#define RPM_MAX 8000.0

static const unsigned char REQ_CONNECT[] = {0x01, 0x00};
static const unsigned char REQ_CODES[] = {0x03, 0x01, 0x33};
static const unsigned char REQ_SPEED[] = {0x01, 0x0C, 0x0F, 0xA0};
static const unsigned char REQ_FREEZE[] = {0x02, 0x0C, 0x00, 0x0F, 0xA0};
static const unsigned char REQ_VIN[] = {0x09, 0x02, 'T', 'E', 'S', 'T', 'V', 'I', 'N', '0', '0', '0', '0',
                                        '0', '0', '0', '0', '1', '7'};

/* ---- calling Java ---- */

static int failed(JNIEnv *env) {
    if ((*env)->ExceptionCheck(env)) {
        (*env)->ExceptionDescribe(env);
        (*env)->ExceptionClear(env);
        return 1;
    }
    return 0;
}

static jmethodID method(JNIEnv *env, jobject o, const char *name, const char *sig) {
    jclass c;
    jmethodID m;
    if (o == NULL) {
        return NULL;
    }
    c = (*env)->GetObjectClass(env, o);
    m = (*env)->GetMethodID(env, c, name, sig);
    (*env)->DeleteLocalRef(env, c);
    failed(env);
    return m;
}

static void call_void(JNIEnv *env, jobject o, const char *name, const char *sig, ...) {
    va_list ap;
    jmethodID m = method(env, o, name, sig);
    if (m == NULL) {
        return;
    }
    va_start(ap, sig);
    (*env)->CallVoidMethodV(env, o, m, ap);
    va_end(ap);
    failed(env);
}

static jobject call_obj(JNIEnv *env, jobject o, const char *name, const char *sig, ...) {
    va_list ap;
    jobject r;
    jmethodID m = method(env, o, name, sig);
    if (m == NULL) {
        return NULL;
    }
    va_start(ap, sig);
    r = (*env)->CallObjectMethodV(env, o, m, ap);
    va_end(ap);
    return failed(env) ? NULL : r;
}

/* Result of a method returning long, int or char, widened; fail on an exception or no method. */
static jlong call_num(JNIEnv *env, jobject o, const char *name, const char *sig, jlong fail, ...) {
    va_list ap;
    jlong r;
    char t = sig[strlen(sig) - 1];
    jmethodID m = method(env, o, name, sig);
    if (m == NULL) {
        return fail;
    }
    va_start(ap, fail);
    if (t == 'J') {
        r = (*env)->CallLongMethodV(env, o, m, ap);
    } else if (t == 'C') {
        r = (*env)->CallCharMethodV(env, o, m, ap);
    } else {
        r = (*env)->CallIntMethodV(env, o, m, ap);
    }
    va_end(ap);
    return failed(env) ? fail : r;
}

static jstring str(JNIEnv *env, const char *s) {
    jstring r = (*env)->NewStringUTF(env, s);
    failed(env);
    return r;
}

static jobject activity_of(JNIEnv *env, jobject fragment) {
    return call_obj(env, fragment, "getActivity", "()Landroidx/fragment/app/FragmentActivity;");
}

/* ---- frames ---- */

static unsigned crc16(const unsigned char *p, int n) {
    unsigned crc = 0xFFFF;
    int i, b;
    for (i = 0; i < n; i++) {
        crc ^= p[i];
        for (b = 0; b < 8; b++) {
            crc = (crc & 1) ? (crc >> 1) ^ 0xA001 : crc >> 1;
        }
    }
    return crc;
}

/* The app's send, receive and result methods, for the brand activity and the OBD activity. */
struct link {
    const char *send;
    const char *recv;
};

static const struct link BRAND_LINK = {"KonnweiDiagnosisMenuSendData", "KonnweiDiagnosisMenuReceiveData"};
static const struct link OBD_LINK = {"SendFrame_BlueToothtoJava", "RecvFrame_BlueToothtoJava"};

/*
 * Sends req in one frame through the activity and waits for the answer the app hands back.
 * Returns the length of the answer (copied to out, starting with the positive response byte),
 * or -1 when none came (the app's receive method returns "0" with result 2 after its timeout).
 */
static int exchange(JNIEnv *env, jobject act, const struct link *l, const unsigned char *req, int n,
                    unsigned char *out, int cap) {
    unsigned char f[64];
    int total = n + 10, tries;
    unsigned crc;
    jbyteArray a;

    f[0] = 0x24;
    f[1] = 0x24;
    f[2] = (unsigned char) total;
    f[3] = (unsigned char) (total >> 8);
    f[4] = CMD_HI;
    f[5] = CMD_LO;
    memcpy(f + 6, req, n);
    crc = crc16(f, 6 + n);
    f[6 + n] = (unsigned char) crc;
    f[7 + n] = (unsigned char) (crc >> 8);
    f[8 + n] = 0x0d;
    f[9 + n] = 0x0a;
    a = (*env)->NewByteArray(env, total);
    if (a == NULL) {
        failed(env);
        return -1;
    }
    (*env)->SetByteArrayRegion(env, a, 0, total, (const jbyte *) f);
    call_void(env, act, l->send, "([BI)V", a, (jint) 0);
    (*env)->DeleteLocalRef(env, a);

    /* A frame that is not the answer (another command) is skipped; at most three are read. */
    for (tries = 0; tries < 3; tries++) {
        unsigned char r[256];
        jsize len;
        jbyteArray b = (jbyteArray) call_obj(env, act, l->recv, "()[B");
        jlong ret = call_num(env, act, "RecvFrame_ReturnRet", "()C", 0);
        if (b == NULL) {
            return -1;
        }
        len = (*env)->GetArrayLength(env, b);
        if (len > (jsize) sizeof r) {
            len = sizeof r;
        }
        (*env)->GetByteArrayRegion(env, b, 0, len, (jbyte *) r);
        (*env)->DeleteLocalRef(env, b);
        if (ret != 1) {
            return -1; /* 0: no link, 2: nothing before the timeout */
        }
        if (len < 11 || r[0] != 0x24 || r[1] != 0x24 || r[len - 2] != 0x0d || r[len - 1] != 0x0a
            || crc16(r, len - 4) != (unsigned) (r[len - 4] | (r[len - 3] << 8))
            || r[4] != CMD_HI + 0x40 || r[5] != CMD_LO) {
            continue;
        }
        if (r[6] != (unsigned char) (req[0] + 0x40)) {
            return -1; /* negative answer */
        }
        len -= 10;
        if (len > cap) {
            len = cap;
        }
        memcpy(out, r + 6, len);
        return len;
    }
    return -1;
}

/* SAE J2012: the top two bits pick P, C, B or U. Returns 0 for the empty code 00 00. */
static int dtc_text(const unsigned char *p, char *s) {
    static const char letter[] = "PCBU";
    if (p[0] == 0 && p[1] == 0) {
        return 0;
    }
    sprintf(s, "%c%d%X%02X", letter[p[0] >> 6], (p[0] >> 4) & 3, p[0] & 15, p[1]);
    return 1;
}

/* Engine speed from an answer 41 0C A B; -1 when the answer is not that. */
static double engine_speed(const unsigned char *p, int n) {
    if (n < 4 || p[1] != 0x0C) {
        return -1;
    }
    return ((p[2] << 8) | p[3]) / 4.0;
}

static void format_number(double v, char *s) {
    if (v == (long) v) {
        sprintf(s, "%ld", (long) v);
    } else {
        sprintf(s, "%.2f", v);
    }
}

/* ---- brand engines (Mainfragment.menu_bin_dispos*, DiagnosisMenuActivity2) ---- */

#define FAULT_FRAGMENT "Lcom/telbenex/diagnostictool/zhenduan/FaultCodeFragment;"
#define DATA_FRAGMENT "Lcom/telbenex/diagnostictool/zhenduan/DataFlowTableFragment;"

static void brand_message(JNIEnv *env, jobject act, const char *message, const char *title) {
    /* type 1: a box with an OK button; the call returns when it is pressed */
    call_num(env, act, "KonnweiDiagnosisMenuMessage", "(Ljava/lang/String;Ljava/lang/String;C)I", 0,
             str(env, message), str(env, title), (jchar) 1);
}

static void brand_read_codes(JNIEnv *env, jobject act, const char *brand) {
    unsigned char a[200];
    char code[8];
    int n = exchange(env, act, &BRAND_LINK, REQ_CODES, sizeof REQ_CODES, a, sizeof a), i;
    jobject frag;
    if (n < 0) {
        brand_message(env, act, "No reply from the vehicle", brand);
        return;
    }
    frag = call_obj(env, act, "getFaultcodefragment", "()" FAULT_FRAGMENT);
    call_void(env, frag, "KonnweiFaultCodeInitString", "(Ljava/lang/String;)V", str(env, "Fault codes"));
    for (i = 1; i + 1 < n; i += 2) {
        if (dtc_text(a + i, code)) {
            call_void(env, frag, "KonnweiFaultCodeAddItemString",
                      "(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V",
                      str(env, code), str(env, "Stored fault code"), str(env, "Current"));
        }
    }
    /* returns when the user leaves the list (OK or back) */
    call_void(env, frag, "KonnweiFaultCodeShowView", "()V");
}

/*
 * The engine speed on the data page. The makes whose page has a range column (ranged: the
 * fragment's types 106..109, 113, 116 and 204) take it in send mode 0: a page of five rows, each
 * value "value|range", the unit from the data-stream table's title; ShowView returns at once, so
 * the speed is read and shown again until the user leaves the page (1). The others take it in send
 * mode 1 with the unit as the third argument: the page stays until the user leaves it.
 */
static void brand_data_stream(JNIEnv *env, jobject act, const char *brand, int ranged) {
    jobject frag = call_obj(env, act, "getDataflowfragment", "()" DATA_FRAGMENT);
    char range[32];
    int first = 1;
    sprintf(range, "0 - %.0f", RPM_MAX);
    for (;;) {
        unsigned char a[200];
        char value[32];
        int n;
        double rpm;
        jlong left;
        if ((*env)->PushLocalFrame(env, 16) != 0) {
            failed(env);
            return;
        }
        n = exchange(env, act, &BRAND_LINK, REQ_SPEED, sizeof REQ_SPEED, a, sizeof a);
        rpm = n < 0 ? -1 : engine_speed(a, n);
        if (rpm < 0) {
            brand_message(env, act, "No reply from the vehicle", brand);
            (*env)->PopLocalFrame(env, NULL);
            return;
        }
        format_number(rpm, value);
        if (first) {
            call_void(env, frag, "KonnweiDataFlowInitString", "(Ljava/lang/String;)V", str(env, "Data stream"));
            first = 0;
        }
        call_void(env, frag, "KonnweiDataFlowAddItem", "(JLjava/lang/String;Ljava/lang/String;)V",
                  (jlong) 0x0C, str(env, value), str(env, ranged ? range : "rpm"));
        left = call_num(env, frag, "KonnweiDataFlowShowView", "(C)C", 1, (jchar) !ranged);
        (*env)->PopLocalFrame(env, NULL);
        if (left != 0 || !ranged) {
            return;
        }
    }
}

/*
 * The brand menu: two rows by text. KonnweiMainShowViewString(1) blocks until a row is picked
 * (its position comes back) or back is pressed (-1); back on this menu ends the engine through
 * the activity's main_quit.
 */
static void brand_engine(JNIEnv *env, jobject frag, const char *brand, int ranged) {
    jobject act = activity_of(env, frag);
    if (act == NULL) {
        return;
    }
    for (;;) {
        jlong pick;
        if ((*env)->PushLocalFrame(env, 32) != 0) {
            failed(env);
            return;
        }
        call_void(env, frag, "KonnweiMainInitString", "(Ljava/lang/String;)V", str(env, brand));
        call_void(env, frag, "KonnweiMainAddStringNum", "(ILjava/lang/String;)V", (jint) 1,
                  str(env, "Read fault codes"));
        call_void(env, frag, "KonnweiMainAddStringNum", "(ILjava/lang/String;)V", (jint) 2,
                  str(env, "Read data stream"));
        pick = call_num(env, frag, "KonnweiMainShowViewString", "(I)J", -1, (jint) 1);
        if (pick < 0) {
            call_void(env, act, "main_quit", "()V");
            (*env)->PopLocalFrame(env, NULL);
            return;
        }
        if (pick == 0) {
            brand_read_codes(env, act, brand);
        } else if (pick == 1) {
            brand_data_stream(env, act, brand, ranged);
        }
        (*env)->PopLocalFrame(env, NULL);
    }
}

#define MENU(fn, brand, ranged) \
    JNIEXPORT void JNICALL Java_com_telbenex_diagnostictool_zhenduan_Mainfragment_##fn(JNIEnv *env, jobject self) { \
        brand_engine(env, self, brand, ranged); \
    }

MENU(menu_1bin_1dispos, "BMW", 0)
MENU(menu_1bin_1disposhonda, "Honda", 0)
MENU(menu_1bin_1disposbms, "BMS", 0)
MENU(menu_1bin_1disposoilreset, "Oil reset", 0)
MENU(menu_1bin_1disposgm, "GM", 0)
MENU(menu_1bin_1disposnissan, "Nissan", 0)
MENU(menu_1bin_1disposbenz, "Benz", 0)
MENU(menu_1bin_1disposvwaudi, "VW/Audi", 0)
MENU(menu_1bin_1disposford, "Ford", 1)
MENU(menu_1bin_1dispostoyota, "Toyota", 1)
MENU(menu_1bin_1disposmazda, "Mazda", 1)
MENU(menu_1bin_1dispossubaru, "Subaru", 1)
MENU(menu_1bin_1dispossuzuki, "Suzuki", 0)
MENU(menu_1bin_1disposepb, "EPB", 0)
MENU(menu_1bin_1disposmitsubish, "Mitsubishi", 0)
MENU(menu_1bin_1disposdpf, "DPF", 1)
MENU(menu_1bin_1disposvaz, "VAZ", 0)
MENU(menu_1bin_1disposhyundai, "Hyundai", 1)
MENU(menu_1bin_1disposopel, "Opel", 0)
MENU(menu_1bin_1disposrenault, "Renault", 0)
MENU(menu_1bin_1disposkia, "Kia", 1)

/*
 * SetBlueTooth*: the activity calls the one for its make when a BLE link is set up. The engine
 * reaches the activity through its fragment and the link through the activity's send and receive
 * methods, so there is nothing to record.
 */
#define LINK(cls, fn) \
    JNIEXPORT void JNICALL Java_com_telbenex_diagnostictool_##cls##_##fn(JNIEnv *env, jobject self) { \
        (void) env; \
        (void) self; \
    }

LINK(zhenduan_DiagnosisMenuActivity2, SetBlueTooth)
LINK(zhenduan_DiagnosisMenuActivity2, SetBlueToothGm)
LINK(zhenduan_DiagnosisMenuActivity2, SetBlueToothBms)
LINK(zhenduan_DiagnosisMenuActivity2, SetBlueToothDpf)
LINK(zhenduan_DiagnosisMenuActivity2, SetBlueToothNissan)
LINK(zhenduan_DiagnosisMenuActivity2, SetBlueToothBenz)
LINK(zhenduan_DiagnosisMenuActivity2, SetBlueToothSuzuki)
LINK(zhenduan_DiagnosisMenuActivity2, SetBlueToothSubaru)
LINK(zhenduan_DiagnosisMenuActivity2, SetBlueToothMitsubish)
LINK(zhenduan_DiagnosisMenuActivity2, SetBlueToothhyundai)
LINK(zhenduan_DiagnosisMenuActivity2, SetBlueToothkia)
LINK(zhenduan_DiagnosisMenuActivity2, SetBlueToothford)
LINK(zhenduan_DiagnosisMenuActivity2, SetBlueToothoilreset)
LINK(zhenduan_DiagnosisMenuActivity2, SetBlueToothmazda)
LINK(zhenduan_DiagnosisMenuActivity2, SetBlueToothHonda)
LINK(zhenduan_DiagnosisMenuActivity2, SetBlueToothrenault)
LINK(zhenduan_DiagnosisMenuActivity2, SetBlueToothopel)
LINK(zhenduan_DiagnosisMenuActivity2, SetBlueToothtoyota)
LINK(zhenduan_DiagnosisMenuActivity2, SetBlueToothvw)
LINK(zhenduan_DiagnosisMenuActivity2, SetBlueToothepb)
LINK(zhenduan_DiagnosisMenuActivity2, SetBlueToothvaz)
LINK(obd_ObdActivity, SetBlueTooth)

/* ---- OBD engine (ObdHomeMainfragment.PowerOnMenu, ObdActivity) ---- */

#define OBD_FAULT_FRAGMENT "Lcom/telbenex/diagnostictool/obd/ObdFaultCodeFragment;"
#define OBD_DATA_FRAGMENT "Lcom/telbenex/diagnostictool/obd/ObdDataFlowTableFragment;"
#define OBD_LOOK_FRAGMENT "Lcom/telbenex/diagnostictool/obd/ObdLookDataFlowFragment;"
#define OBD_LOOK_FAULT_FRAGMENT "Lcom/telbenex/diagnostictool/obd/ObdLookFaultTablefragment;"
#define OBD_TABLE_FRAGMENT "Lcom/telbenex/diagnostictool/obd/ObdTablefragment;"
#define OBD_LOOK_GRAPH_FRAGMENT "Lcom/telbenex/diagnostictool/obd/ObdLookGraphFragment;"

static void obd_message(JNIEnv *env, jobject act, const char *message) {
    call_num(env, act, "ShowMessageBox", "(Ljava/lang/String;Ljava/lang/String;C)I", 0,
             str(env, message), str(env, "OBD-II"), (jchar) 1);
}

/* Returns -2 when the screen closed the activity (its result -2), otherwise 0. */
static int obd_read_codes(JNIEnv *env, jobject act) {
    unsigned char a[200];
    char code[32];
    int n = exchange(env, act, &OBD_LINK, REQ_CODES, sizeof REQ_CODES, a, sizeof a), i, k = 0;
    jobject frag, data;
    if (n < 0) {
        obd_message(env, act, "No reply from the vehicle");
        return 0;
    }
    frag = call_obj(env, act, "getFaultcodefragment", "()" OBD_FAULT_FRAGMENT);
    data = call_obj(env, act, "getDataflowfragment", "()" OBD_DATA_FRAGMENT);
    call_void(env, frag, "InitTroubleCodeTitle", "(I)V", (jint) ROW_READ_CODES);
    /* the codes read are recorded too: one record, one item per code, its characters */
    call_void(env, data, "Init_StoreDtcJAVA", "()V");
    for (i = 1; i + 1 < n; i += 2) {
        if (dtc_text(a + i, code)) {
            int c;
            call_void(env, frag, "AddTroubleCodeItem",
                      "(ILjava/lang/String;Ljava/lang/String;Ljava/lang/String;)V", (jint) k++,
                      str(env, code), str(env, "Stored fault code"), str(env, ""));
            for (c = 0; code[c]; c++) {
                call_void(env, data, "StoreDtcOneCharJAVA", "(C)V", (jchar) code[c]);
            }
            call_void(env, data, "EndStoreDtcOneCharJAVA", "()V");
        }
    }
    call_void(env, data, "EndStroreDtcDataJAVA", "()V");
    /* the freeze frame stored with the codes (answer 42 0C 00 A B): one record of its engine speed */
    n = exchange(env, act, &OBD_LINK, REQ_FREEZE, sizeof REQ_FREEZE, a, sizeof a);
    if (n >= 5 && a[1] == 0x0C) {
        format_number(((a[3] << 8) | a[4]) / 4.0, code);
        call_void(env, data, "Init_StoreFreezeJAVA", "()V");
        for (i = 0; code[i]; i++) {
            call_void(env, data, "StoreFreezeOneCharJAVA", "(C)V", (jchar) code[i]);
        }
        call_void(env, data, "EndStoreFreezeOneCharJAVA", "()V");
        call_void(env, data, "EndStroreFreezeDataJAVA", "()V");
    }
    return call_num(env, frag, "ShowTroubleCodeView", "()I", 0) == -2 ? -2 : 0;
}

static int obd_live_data(JNIEnv *env, jobject act) {
    unsigned char a[200];
    char value[32];
    int n = exchange(env, act, &OBD_LINK, REQ_SPEED, sizeof REQ_SPEED, a, sizeof a), i;
    double rpm = n < 0 ? -1 : engine_speed(a, n);
    jobject frag;
    if (rpm < 0) {
        obd_message(env, act, "No reply from the vehicle");
        return 0;
    }
    format_number(rpm, value);
    frag = call_obj(env, act, "getDataflowfragment", "()" OBD_DATA_FRAGMENT);
    /* each frame shown is recorded: one record of one item, the value's characters */
    call_void(env, frag, "Init_StoreStreamJAVA", "()V");
    for (i = 0; value[i]; i++) {
        call_void(env, frag, "StoreSteamOneCharJAVA", "(C)V", (jchar) value[i]);
    }
    call_void(env, frag, "EndStoreOneCharJAVA", "()V");
    call_void(env, frag, "EndStroreStreamDataJAVA", "()V");
    call_void(env, frag, "InitDataStreamTitle", "(I)V", (jint) ROW_LIVE_DATA);
    call_void(env, frag, "AddDataStreamItemCcView", "(JLjava/lang/String;Ljava/lang/String;)V",
              (jlong) ROW_ENGINE_SPEED, str(env, value), str(env, "rpm"));
    /* 1: the page stays until the user leaves it */
    return call_num(env, frag, "ShowDataStreamCcView", "(I)I", 0, (jint) 1) == -2 ? -2 : 0;
}

/* The latest recorded frame, read back from the app's store and shown in the history page. */
static int obd_recorded(JNIEnv *env, jobject act) {
    jobject data = call_obj(env, act, "getDataflowfragment", "()" OBD_DATA_FRAGMENT);
    jobject look = call_obj(env, act, "getLookdatastreamfragment", "()" OBD_LOOK_FRAGMENT);
    jlong id = call_num(env, data, "GetStreamNumJAVA", "()I", 0);
    jlong repeats, items, k;
    if (id <= 0) {
        obd_message(env, act, "No recorded data");
        return 0;
    }
    repeats = call_num(env, data, "GetStreamRepeatTimeJAVA", "(I)I", 0, (jint) id);
    items = call_num(env, data, "GetStreamOneFrameLenJAVA", "(II)I", 0, (jint) id, (jint) 1);
    call_void(env, look, "Init_RecordOneSteamMenuJAVA", "(II)V", (jint) ROW_RECORDED, (jint) repeats);
    for (k = 1; k <= items; k++) {
        char value[32];
        jsize len, i;
        jcharArray chars = (jcharArray) call_obj(env, data, "GetStreamFirstArrayOfNthdataJAVA", "(III)[C",
                                                 (jint) id, (jint) 1, (jint) k);
        jchar c[31];
        if (chars == NULL) {
            continue;
        }
        len = (*env)->GetArrayLength(env, chars);
        if (len > 31) {
            len = 31;
        }
        (*env)->GetCharArrayRegion(env, chars, 0, len, c);
        for (i = 0; i < len; i++) {
            value[i] = (char) c[i];
        }
        value[len] = 0;
        call_void(env, look, "Add_RecordStreamOneItemJAVA", "(IJLjava/lang/String;)V", (jint) (k - 1),
                  (jlong) ROW_ENGINE_SPEED, str(env, value));
    }
    return call_num(env, look, "ShowRecordStreamMeunuJAVA", "(I)I", 0, (jint) 1) == -2 ? -2 : 0;
}

/*
 * The codes of the latest fault code record, read back from the app's store and shown on the
 * review page. How many the record holds is the number of its last item, which the store's
 * DtcValuesDao.selectLatestDijichu gives (as it does for a freeze frame record).
 */
static int obd_recorded_codes(JNIEnv *env, jobject act) {
    jobject data = call_obj(env, act, "getDataflowfragment", "()" OBD_DATA_FRAGMENT);
    jobject look = call_obj(env, act, "getLookFaultTablefragment", "()" OBD_LOOK_FAULT_FRAGMENT);
    jlong id = call_num(env, data, "GetDtcNumJAVA", "()I", 0), count = 0;
    jint k;
    if (id <= 0) {
        obd_message(env, act, "No recorded data");
        return 0;
    }
    if (data != NULL) {
        jclass c = (*env)->GetObjectClass(env, data);
        jfieldID f = (*env)->GetStaticFieldID(env, c, "dtcStoreValuesDao", "Lapp/dao/DtcValuesDao;");
        jobject dao = failed(env) ? NULL : (*env)->GetStaticObjectField(env, c, f);
        count = call_num(env, dao, "selectLatestDijichu", "(II)I", 0, (jint) id, (jint) 1);
    }
    call_void(env, look, "Init_ReviewMenuJAVA", "(I)V", (jint) ROW_RECORDED_CODES);
    for (k = 1; k <= count && k <= 16; k++) {
        char code[32];
        jchar c[31];
        jsize len, i;
        jcharArray chars = (jcharArray) call_obj(env, data, "GetDtcFirstArrayOfNthdataJAVA", "(II)[C",
                                                 (jint) id, k);
        if (chars == NULL) {
            break;
        }
        len = (*env)->GetArrayLength(env, chars);
        if (len > 31) {
            len = 31;
        }
        (*env)->GetCharArrayRegion(env, chars, 0, len, c);
        for (i = 0; i < len; i++) {
            code[i] = (char) c[i];
        }
        code[len] = 0;
        call_void(env, look, "Add_ReviewItemJAVA", "(ILjava/lang/String;II)V", k - 1, str(env, code), k,
                  (jint) ROW_STORED_CODE);
    }
    return call_num(env, look, "Show_ReviewMenuJAVA", "(I)I", 0, (jint) 1) == -2 ? -2 : 0;
}

/*
 * Live data on the data page's dashboard: the engine speed is read again for every frame. The
 * page's gauge-type button (2) and an item's detail (1) ask for the next frame; back (-1) returns
 * to the menu.
 */
static int obd_dashboard(JNIEnv *env, jobject act) {
    jobject frag = call_obj(env, act, "getDataflowfragment", "()" OBD_DATA_FRAGMENT);
    jlong r;
    call_void(env, frag, "Init_DashBoardOBD_JAVA", "(I)V", (jint) ROW_DASHBOARD);
    do {
        unsigned char a[200];
        int n = exchange(env, act, &OBD_LINK, REQ_SPEED, sizeof REQ_SPEED, a, sizeof a);
        double rpm = n < 0 ? -1 : engine_speed(a, n);
        if (rpm < 0) {
            obd_message(env, act, "No reply from the vehicle");
            return 0;
        }
        call_void(env, frag, "AddDashBoardValueY_JAVA", "(IIDDDLjava/lang/String;CC)V", (jint) 0,
                  (jint) ROW_ENGINE_SPEED, 0.0, RPM_MAX, rpm, str(env, "rpm"), (jchar) 0, (jchar) 0);
        r = call_num(env, frag, "ShowDashBoardMeun_JAVA", "(I)I", -1, (jint) 1);
    } while (r == 1 || r == 2);
    return r == -2 ? -2 : 0;
}

/* A stored value's characters (at most 31) as a C string; "" for none. */
static void chars_text(JNIEnv *env, jcharArray chars, char *text) {
    jchar c[31];
    jsize len = chars == NULL ? 0 : (*env)->GetArrayLength(env, chars), i;
    if (len > 31) {
        len = 31;
    }
    if (len > 0) {
        (*env)->GetCharArrayRegion(env, chars, 0, len, c);
    }
    for (i = 0; i < len; i++) {
        text[i] = (char) c[i];
    }
    text[len] = 0;
}

/*
 * The latest recorded data as a graph: each recorded frame's engine speed is one point. The graph
 * page does not wait, so the page stays until its back (-1) or exit (-2) sets its result.
 */
static int obd_recorded_graph(JNIEnv *env, jobject act) {
    jobject data = call_obj(env, act, "getDataflowfragment", "()" OBD_DATA_FRAGMENT);
    jobject look = call_obj(env, act, "getLookGraphfragment", "()" OBD_LOOK_GRAPH_FRAGMENT);
    jlong id = call_num(env, data, "GetStreamNumJAVA", "()I", 0), repeats, t;
    jclass c;
    jfieldID f;
    jint r = 0;
    if (id <= 0 || look == NULL) {
        obd_message(env, act, "No recorded data");
        return 0;
    }
    repeats = call_num(env, data, "GetStreamRepeatTimeJAVA", "(I)I", 0, (jint) id);
    call_void(env, look, "InitLookGraphTitleJava", "(I)V", (jint) ROW_RECORDED_GRAPH);
    for (t = 1; t <= repeats; t++) {
        char value[32];
        chars_text(env, (jcharArray) call_obj(env, data, "GetStreamFirstArrayOfNthdataJAVA", "(III)[C",
                                              (jint) id, (jint) t, (jint) 1), value);
        call_void(env, look, "AddLookGraphItemCcViewJava", "(IIDDDLjava/lang/String;I)V", (jint) 0,
                  (jint) ROW_ENGINE_SPEED, 0.0, RPM_MAX, atof(value), str(env, "rpm"), (jint) 0);
        call_num(env, look, "ShowLookGraphViewJava", "(I)I", 0, (jint) 1);
    }
    c = (*env)->GetObjectClass(env, look);
    f = (*env)->GetStaticFieldID(env, c, "ret", "I");
    if (failed(env) || f == NULL) {
        return 0;
    }
    while ((r = (*env)->GetStaticIntField(env, c, f)) >= 0) {
        usleep(100000);
    }
    if (r == -2) {
        call_num(env, look, "ShowLookGraphViewJava", "(I)I", 0, (jint) 1);
        return -2;
    }
    return 0;
}

/*
 * Vehicle info: the VIN the vehicle answers (49 02 + its characters), in the table page's share
 * mode (2), whose button shares a screenshot of the table; back or exit leave it.
 */
static int obd_vehicle_info(JNIEnv *env, jobject act) {
    unsigned char a[200];
    char vin[32];
    int n = exchange(env, act, &OBD_LINK, REQ_VIN, sizeof REQ_VIN, a, sizeof a), i;
    jobject frag;
    if (n < 3 || a[1] != 0x02) {
        obd_message(env, act, "No reply from the vehicle");
        return 0;
    }
    for (i = 2; i < n && i - 2 < 31; i++) {
        vin[i - 2] = (char) a[i];
    }
    vin[i - 2] = 0;
    frag = call_obj(env, act, "getTablefragment", "()" OBD_TABLE_FRAGMENT);
    call_void(env, frag, "InitSpecialFunction", "(I)V", (jint) ROW_VEHICLE_INFO);
    call_num(env, frag, "AddSpecialFunctionItem", "(IILjava/lang/String;)I", 0, (jint) 0, (jint) ROW_VIN,
             str(env, vin));
    return call_num(env, frag, "ShowSpecialFunction", "(I)I", 0, (jint) 2) == -2 ? -2 : 0;
}

/*
 * The OBD home menu (grid, DiagMenuShow(1)): four items whose "linked" flag (DiagMenuAddId's last
 * argument, the item's title) is 0 until the vehicle answered. The app turns a tap on an unlinked
 * item into its connect result (OBD_CONNECT) and replays the tap once the menu comes back linked.
 * Back (-1) ends the engine through ObdFinish; -3/-4 (BLE lost, no BLE) unlink.
 */
JNIEXPORT void JNICALL Java_com_telbenex_diagnostictool_obd_ObdHomeMainfragment_PowerOnMenu(JNIEnv *env, jobject self) {
    jobject act = activity_of(env, self);
    int linked = 0;
    char seen[64] = "";
    if (act == NULL) {
        return;
    }
    /* the app's unit setting (0 metric, 1 imperial) is stored as the engine's unit buffer when it
     * differs from the stored one */
    {
        char unit = (char) ('0' + call_num(env, act, "GetOBDUnitSet", "()I", 0));
        char stored[32];
        chars_text(env, (jcharArray) call_obj(env, act, "GetSysUnitSetBufJAVA", "()[C"), stored);
        if (stored[0] != unit || stored[1] != 0) {
            call_void(env, act, "StoreOneCharUnitJAVA", "(C)V", (jchar) unit);
            call_void(env, act, "EndStoreOneUnitBufJAVA", "()V");
        }
    }
    for (;;) {
        jlong pick;
        int end = 0;
        if ((*env)->PushLocalFrame(env, 32) != 0) {
            failed(env);
            return;
        }
        call_void(env, self, "DiagMenuInitString", "(Ljava/lang/String;)V", str(env, "OBD-II"));
        if (linked) {
            call_void(env, self, "Add_DiagImageMessageJAVA", "(Ljava/lang/String;Ljava/lang/String;)V",
                      str(env, "Vehicle reply"), str(env, seen));
        }
        call_void(env, self, "DiagMenuAddId", "(IJI)V", (jint) OBD_READ_CODES, (jlong) ROW_READ_CODES, (jint) linked);
        call_void(env, self, "DiagMenuAddId", "(IJI)V", (jint) OBD_LIVE_DATA, (jlong) ROW_LIVE_DATA, (jint) linked);
        call_void(env, self, "DiagMenuAddId", "(IJI)V", (jint) OBD_RECORDED, (jlong) ROW_RECORDED, (jint) linked);
        call_void(env, self, "DiagMenuAddId", "(IJI)V", (jint) OBD_RECORDED_CODES, (jlong) ROW_RECORDED_CODES, (jint) linked);
        call_void(env, self, "DiagMenuAddId", "(IJI)V", (jint) OBD_DASHBOARD, (jlong) ROW_DASHBOARD, (jint) linked);
        call_void(env, self, "DiagMenuAddId", "(IJI)V", (jint) OBD_RECORDED_GRAPH, (jlong) ROW_RECORDED_GRAPH, (jint) linked);
        call_void(env, self, "DiagMenuAddId", "(IJI)V", (jint) OBD_VEHICLE_INFO, (jlong) ROW_VEHICLE_INFO, (jint) linked);
        pick = call_num(env, self, "DiagMenuShow", "(I)J", -1, (jint) 1);
        if (pick == -1) {
            call_void(env, act, "ObdFinish", "()V");
            end = 1;
        } else if (pick == OBD_CONNECT) {
            unsigned char a[200];
            int n = exchange(env, act, &OBD_LINK, REQ_CONNECT, sizeof REQ_CONNECT, a, sizeof a), i;
            linked = n > 0;
            seen[0] = 0;
            for (i = 0; i < n && i < 20; i++) {
                sprintf(seen + strlen(seen), i ? " %02X" : "%02X", a[i]);
            }
            if (!linked) {
                obd_message(env, act, "No reply from the vehicle");
            }
        } else if (pick == -3 || pick == -4) {
            linked = 0;
        } else if (pick == OBD_READ_CODES && linked) {
            end = obd_read_codes(env, act) == -2;
        } else if (pick == OBD_LIVE_DATA && linked) {
            end = obd_live_data(env, act) == -2;
        } else if (pick == OBD_RECORDED && linked) {
            end = obd_recorded(env, act) == -2;
        } else if (pick == OBD_RECORDED_CODES && linked) {
            end = obd_recorded_codes(env, act) == -2;
        } else if (pick == OBD_DASHBOARD && linked) {
            end = obd_dashboard(env, act) == -2;
        } else if (pick == OBD_RECORDED_GRAPH && linked) {
            end = obd_recorded_graph(env, act) == -2;
        } else if (pick == OBD_VEHICLE_INFO && linked) {
            end = obd_vehicle_info(env, act) == -2;
        }
        (*env)->PopLocalFrame(env, NULL);
        if (end) {
            return;
        }
    }
}

/* ---- old engine (DiagnosisMenuActivity, library test1) ---- */

/*
 * A menu of ids (titles from the activity's TEXT_xx.BIN table: root 1, rows 2 and 3). A picked
 * row is shown in a box; back (-1) ends the engine. This activity has no BLE path.
 */
JNIEXPORT void JNICALL Java_com_telbenex_diagnostictool_zhenduan_DiagnosisMenuActivity_menu_1bin_1dispos(JNIEnv *env, jobject self) {
    for (;;) {
        jlong pick;
        char text[48];
        if ((*env)->PushLocalFrame(env, 16) != 0) {
            failed(env);
            return;
        }
        call_void(env, self, "DiagMenuInitId", "(J)V", (jlong) 1);
        call_void(env, self, "DiagMenuAddId", "(J)V", (jlong) 2);
        call_void(env, self, "DiagMenuAddId", "(J)V", (jlong) 3);
        pick = call_num(env, self, "DiagMenuShow", "(I)J", -1, (jint) 1);
        if (pick < 0) {
            (*env)->PopLocalFrame(env, NULL);
            return;
        }
        sprintf(text, "Row %ld", (long) pick + 1);
        call_num(env, self, "ShowMessageBox", "(Ljava/lang/String;Ljava/lang/String;C)I", 0,
                 str(env, text), str(env, "test1"), (jchar) 1);
        (*env)->PopLocalFrame(env, NULL);
    }
}
