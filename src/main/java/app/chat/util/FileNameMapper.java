/*
 * Translates an incoming file name into a different name chosen by an integer type code.
 * mapFileName holds one if/else-if chain per code. Each chain tests the upper-cased name against
 * fixed keys, and on the first hit it substitutes a replacement token for every occurrence of the
 * key, keeping the rest of the name. Six codes instead look the name up in the shared parallel
 * lists oldtextlist and newtextlist in ZhenDuanUtils and return a whole new name, while
 * replaceFromTextList uses the same lists for code 104 but swaps only the matched fragment. Those
 * lists must be filled and index-aligned before a lookup can change anything; with null lists or
 * no match the input comes back unchanged.
 */
package app.chat.util;

import com.telbenex.diagnostictool.zhenduan.ZhenDuanUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Has no fields, so each call works only from its arguments and the lists held in ZhenDuanUtils.
 */
public class FileNameMapper {
    /**
     * Returns the renamed file for oldFile under code types. For every listed code oldFile must be
     * non-null, because each test calls toUpperCase on it. A code with no branch, or a name that
     * no key in its chain matches, returns oldFile itself. Within a chain only the first matching
     * key applies, so longer keys that contain a shorter one are placed ahead of it. Moving a
     * general key such as COMMAND above a specific one such as COMMAND_OLD would make the specific
     * branch unreachable.
     */
    public static  String mapFileName(String oldFile,int types) {
        // Defaults to the input, so every path that matches nothing, including unknown codes,
        // reaches the return unchanged.
        String newFile = oldFile;
        // Code 100 runs contains tests first and prefix tests after them. A name that holds
        // COMMAND or TEXT anywhere therefore takes that branch even if it also starts with TYPE or
        // DSTREAM_.
        if (types == 100) {
            // Tested before the plain COMMAND key below, which it contains; without this order
            // such names would get the general replacement.
            if (oldFile.toUpperCase().contains("CBS_COMMAND".toUpperCase())) {
                // replaceAll reads its first argument as a regex. The optional group makes a
                // prefix directly in front of the key part of the match, so the replacement
                // swallows it instead of leaving it in front. A name without that prefix still
                // matches on the key alone.
                newFile = oldFile.replaceAll("(BMW_)?CBS_COMMAND", "KONNWEI_BMW_CBS_COMMAND");
            } else if (oldFile.toUpperCase().contains("BMS_COMMAND".toUpperCase())) {
                // Also ahead of plain COMMAND for the same reason. replace here is literal, not a
                // regex, and swaps every occurrence of the key.
                newFile = oldFile.replace("BMS_COMMAND", "KONNWEI_BMW_BMS_COMMAND");
            } else if (oldFile.toUpperCase().contains("COMMAND".toUpperCase())) {
                newFile = oldFile.replace("COMMAND", "KONNWEI_BMW_COMMAND");
            } else if (oldFile.toUpperCase().contains("EXPRESS".toUpperCase())) {
                newFile = oldFile.replace("EXPRESS", "KONNWEI_BMW_CALCULATE");
            } else if (oldFile.toUpperCase().contains("BMW_CBS_TEXT".toUpperCase())) {
                // Must precede the bare TEXT key, which would otherwise take every name that
                // contains this longer one.
                newFile = oldFile.replace("BMW_CBS_TEXT", "KONNWEI_BMW_CBS_VESION");
            } else if (oldFile.toUpperCase().contains("TEXT".toUpperCase())) {
                newFile = oldFile.replace("TEXT", "KONNWEI_BMW_VESION");
            } else if (oldFile.toUpperCase().startsWith("TYPE".toUpperCase())) {
                // From here on the tests are prefix tests, but replace still swaps every
                // occurrence of the key anywhere in the name, not only the leading one.
                newFile = oldFile.replace("TYPE", "KONNWEI_BMW_CP");
            } else if (oldFile.toUpperCase().startsWith("TCODE_".toUpperCase())) {
                // The test requires TCODE_ but the replace targets TCODE without the underscore,
                // so the underscore survives. Example: TCODE_EN.TXT keeps _EN.TXT after the new
                // token.
                newFile = oldFile.replace("TCODE", "KONNWEI_BMW_FAULT_T");
            } else if (oldFile.toUpperCase().startsWith("TCODES_".toUpperCase())) {
                // A TCODES_ name never passes the TCODE_ test above, because the S breaks that
                // prefix, so these two branches do not compete.
                newFile = oldFile.replace("TCODES", "KONNWEI_BMW_FAULT_TS");
            } else if (oldFile.toUpperCase().startsWith("DSTREAM_".toUpperCase())) {
                newFile = oldFile.replace("DSTREAM", "KONNWEI_BMW_DATAFLOW");
            } else if (oldFile.toUpperCase().startsWith("CBS_DSTREAM_".toUpperCase())) {
                // A CBS_DSTREAM_ name does not start with DSTREAM_, so this last branch stays
                // reachable after the DSTREAM_ test.
                newFile = oldFile.replace("CBS_DSTREAM", "KONNWEI_BMW_CBS_DATAFLOW");
            }

        }//宝马
        else if (types == 104 || types == 202 || types == 203 || types == 110 || types == 111 || types == 204) {

            // These types map by prefix through the lookup lists
            if (ZhenDuanUtils.oldtextlist != null) {

                // Walks the lists in index order. When two entries are both prefixes of the name,
                // the lower index wins, so a longer entry has to come before a shorter one it
                // extends.
                for (int i = 0; i < ZhenDuanUtils.oldtextlist.size(); i++) {
                    // Both sides are upper-cased, so the prefix test ignores case. Only the start
                    // of the name is checked, unlike the contains test in replaceFromTextList.
                    if (oldFile.toUpperCase().startsWith(ZhenDuanUtils.oldtextlist.get(i).toUpperCase())) {
                        // The whole paired entry becomes the result and the rest of oldFile is
                        // dropped. newtextlist needs an entry at every index reached here.
                        // Example: entry abc paired with xyz turns abc_1.txt into XYZ.
                        newFile= ZhenDuanUtils.newtextlist.get(i);
                        // Forced to upper case however the paired entry is written, whereas the
                        // substitution branches keep the input's case outside the key.
                        newFile = newFile.toUpperCase();

                        // Without the break, a later entry that also prefixes the name would
                        // overwrite this result, since each pass tests oldFile again.
                        break;
                    }
                }
            }
        } else if (types == 105) {
            // Code 105 has a single key; every other name comes back unchanged.
            if (oldFile.toUpperCase().contains("COMMAND".toUpperCase())) {
                newFile = oldFile.replace("COMMAND", "KONNWEI_VW_AUDI_TEXT3");
            }//105（兼容，大众奥迪）
        }
        else if(types == 102) {
            // Code 102 uses prefix tests only. A name starting with OLD_ can never start with
            // DSTREAM_, TCODE_ or the other plain keys, so the OLD_ branches stay reachable
            // wherever they sit.
            if (oldFile.toUpperCase().startsWith("DSTREAM_".toUpperCase())) {
                newFile = oldFile.replace("DSTREAM_", "KONNWEI_NISSAN_DATAFLOW_");
            } else if (oldFile.toUpperCase().startsWith("OLD_DSTREAM_".toUpperCase())) {
                newFile = oldFile.replace("OLD_DSTREAM_", "KONNWEI_NISSAN_PAST_DATAFLOW_");
            } else if (oldFile.toUpperCase().startsWith("OLD_TCODE_".toUpperCase())) {
                newFile = oldFile.replace("OLD_TCODE_", "KONNWEI_NISSAN_PAST_FAULT_T_");
            } else if (oldFile.toUpperCase().startsWith("OLD_TCODEH_".toUpperCase())) {
                newFile = oldFile.replace("OLD_TCODEH_", "KONNWEI_NISSAN_PAST_FAULT_TH_");
            } else if (oldFile.toUpperCase().startsWith("OLD_TCODES_".toUpperCase())) {
                newFile = oldFile.replace("OLD_TCODES_", "KONNWEI_NISSAN_PAST_FAULT_TS_");
            } else if (oldFile.toUpperCase().startsWith("OLD_TEXT_".toUpperCase())) {
                newFile = oldFile.replace("OLD_TEXT_", "KONNWEI_NISSAN_PAST_VESION_");
            } else if (oldFile.toUpperCase().startsWith("TCODE_".toUpperCase())) {
                newFile = oldFile.replace("TCODE_", "KONNWEI_NISSAN_FAULT_T_");
            } else if (oldFile.toUpperCase().startsWith("TCODEH_".toUpperCase())) {
                newFile = oldFile.replace("TCODEH_", "KONNWEI_NISSAN_FAULT_TH_");
            } else if (oldFile.toUpperCase().startsWith("TCODES_".toUpperCase())) {
                newFile = oldFile.replace("TCODES_", "KONNWEI_NISSAN_FAULT_TS_");
            } else if (oldFile.toUpperCase().startsWith("TEXT_".toUpperCase())) {
                newFile = oldFile.replace("TEXT_", "KONNWEI_NISSAN_VESION_");
            } else if (oldFile.toUpperCase().startsWith("COMMAND".toUpperCase())) {
                // From here the keys carry no trailing underscore, so a longer word that merely
                // begins with the key, such as COMMANDS, matches as well.
                newFile = oldFile.replace("COMMAND", "KONNWEI_NISSAN_FOLDER_TEXT_2");
            } else if (oldFile.toUpperCase().startsWith("EXPRESS".toUpperCase())) {
                newFile = oldFile.replace("EXPRESS", "KONNWEI_NISSAN_FOLDER_TEXT_6");
            } else if (oldFile.toUpperCase().startsWith("SYSMODE".toUpperCase())) {
                newFile = oldFile.replace("SYSMODE", "KONNWEI_NISSAN_FOLDER_TEXT_11");
            } else if (oldFile.toUpperCase().startsWith("XDATA".toUpperCase())) {
                newFile = oldFile.replace("XDATA", "KONNWEI_NISSAN_FOLDER_TEXT_13");
            } else if (oldFile.toUpperCase().startsWith("ACTSPE_DATA".toUpperCase())) {
                newFile = oldFile.replace("ACTSPE_DATA", "KONNWEI_NISSAN_FOLDER_TEXT_1");
            } else if (oldFile.toUpperCase().startsWith("CUTSYSTEMLIST".toUpperCase())) {
                newFile = oldFile.replace("CUTSYSTEMLIST", "KONNWEI_NISSAN_FOLDER_TEXT_3");
            } else if (oldFile.toUpperCase().startsWith("DTC_CLASSIFY".toUpperCase())) {
                newFile = oldFile.replace("DTC_CLASSIFY", "KONNWEI_NISSAN_FOLDER_TEXT_4");
            } else if (oldFile.toUpperCase().startsWith("ECUDTCWITHDIM".toUpperCase())) {
                newFile = oldFile.replace("ECUDTCWITHDIM", "KONNWEI_NISSAN_FOLDER_TEXT_5");
            } else if (oldFile.toUpperCase().startsWith("FRZSPTECUID".toUpperCase())) {
                newFile = oldFile.replace("FRZSPTECUID", "KONNWEI_NISSAN_FOLDER_TEXT_7");
            } else if (oldFile.toUpperCase().startsWith("FUNCTION_DATA".toUpperCase())) {
                newFile = oldFile.replace("FUNCTION_DATA", "KONNWEI_NISSAN_FOLDER_TEXT_8");
            } else if (oldFile.toUpperCase().startsWith("MENU".toUpperCase())) {
                // MENU is a short prefix, so any name starting with those four letters lands here
                // unless an earlier key took it.
                newFile = oldFile.replace("MENU", "KONNWEI_NISSAN_FOLDER_TEXT_9");
            } else if (oldFile.toUpperCase().startsWith("SYS_CID_DATA".toUpperCase())) {
                newFile = oldFile.replace("SYS_CID_DATA", "KONNWEI_NISSAN_FOLDER_TEXT_10");
            } else if (oldFile.toUpperCase().startsWith("VEHICLE_SYS_DATA".toUpperCase())) {
                newFile = oldFile.replace("VEHICLE_SYS_DATA", "KONNWEI_NISSAN_FOLDER_TEXT_12");
            }


        }//日产
        else if (types == 103) {
            // COMMAND_OIL comes before COMMAND because every name that holds it also holds
            // COMMAND; swapping the two would send such names to the general branch.
            if (oldFile.toUpperCase().contains("COMMAND_OIL".toUpperCase())) {
                newFile = oldFile.replace("COMMAND_OIL", "KONNWEI_GM_FOLDER_TEXT_36");
            } else if (oldFile.toUpperCase().contains("COMMAND".toUpperCase())) {
                newFile = oldFile.replace("COMMAND", "KONNWEI_GM_FOLDER_TEXT_1");
            } else if (oldFile.toUpperCase().contains("VINTEXT".toUpperCase())) {
                newFile = oldFile.replace("VINTEXT", "KONNWEI_GM_FOLDER_TEXT_35");
            } else if (oldFile.toUpperCase().contains("MDI_NOSHOW".toUpperCase())) {
                newFile = oldFile.replace("MDI_NOSHOW", "KONNWEI_GM_FOLDER_TEXT_21");
            } else if (oldFile.toUpperCase().contains("DS_INDEX".toUpperCase())) {
                newFile = oldFile.replace("DS_INDEX", "KONNWEI_GM_FOLDER_TEXT_2");
            } else if (oldFile.toUpperCase().contains("EXPRESS".toUpperCase())) {
                newFile = oldFile.replace("EXPRESS", "KONNWEI_GM_FOLDER_TEXT_3");
            } else if (oldFile.toUpperCase().contains("GM_FUNC_STR".toUpperCase())) {
                newFile = oldFile.replace("GM_FUNC_STR", "KONNWEI_GM_FOLDER_TEXT_8");
            }

        }//通用
        else if (types == 101) {

            // Code 101 uses contains tests, so a key can sit anywhere in the name. The TCODE_ and
            // TCODES_ keys stay distinct because the character after TCODE differs.
            if (oldFile.toUpperCase().contains("HONDA_DSTREAM_".toUpperCase())) {
                newFile = oldFile.replace("HONDA_DSTREAM_", "KW_HD_DATAFLOW_");
            } else if (oldFile.toUpperCase().contains("HONDA_TCODE_".toUpperCase())) {
                newFile = oldFile.replace("HONDA_TCODE_", "KW_HD_FAULT_T_");
            } else if (oldFile.toUpperCase().contains("HONDA_TCODES_".toUpperCase())) {
                newFile = oldFile.replace("HONDA_TCODES_", "KW_HD_FAULT_TS_");
            } else if (oldFile.toUpperCase().contains("HONDA_TEXT_".toUpperCase())) {
                newFile = oldFile.replace("HONDA_TEXT_", "KW_HD_VESION_");
            } else if (oldFile.toUpperCase().contains("HONDA_BCM_DATA".toUpperCase())) {
                // From here the replacements are numbered HD_TXT tokens. Only the key is swapped,
                // so a suffix after it, such as _EN.TXT, is kept.
                newFile = oldFile.replace("HONDA_BCM_DATA", "HD_TXT_1");
            } else if (oldFile.toUpperCase().contains("HONDA_COMMAND".toUpperCase())) {
                newFile = oldFile.replace("HONDA_COMMAND", "HD_TXT_2");
            } else if (oldFile.toUpperCase().contains("HONDA_EXPRESS".toUpperCase())) {
                newFile = oldFile.replace("HONDA_EXPRESS", "HD_TXT_3");
            } else if (oldFile.toUpperCase().contains("HONDA_MANUAL_DATA".toUpperCase())) {
                newFile = oldFile.replace("HONDA_MANUAL_DATA", "HD_TXT_4");
            } else if (oldFile.toUpperCase().contains("HONDA_SYS_DATA".toUpperCase())) {
                newFile = oldFile.replace("HONDA_SYS_DATA", "HD_TXT_5");
            }

        }//本田
        else if (types == 106) {
            // Code 106 uses contains tests, so key order decides names that hold two keys.
            // Example: COMMAND_TEXT_EN.TXT hits COMMAND first and becomes FDT_2_TEXT_EN.TXT,
            // leaving TEXT_ as it was.
            if (oldFile.toUpperCase().contains("COMMAND".toUpperCase())) {
                newFile = oldFile.replace("COMMAND", "FDT_2");
            } else if (oldFile.toUpperCase().contains("EXPRESS".toUpperCase())) {
                newFile = oldFile.replace("EXPRESS", "FDT_4");
            } else if (oldFile.toUpperCase().contains("EPID".toUpperCase())) {
                newFile = oldFile.replace("EPID", "FDT_3");
            } else if (oldFile.toUpperCase().contains("KEYPAD".toUpperCase())) {
                newFile = oldFile.replace("KEYPAD", "FDT_5");
            } else if (oldFile.toUpperCase().contains("TEXT_".toUpperCase())) {
                newFile = oldFile.replace("TEXT_", "KW_FD_VESION_");
            } else if (oldFile.toUpperCase().contains("DSTREAM_".toUpperCase())) {
                newFile = oldFile.replace("DSTREAM_", "KW_FD_DATAFLOW_");
            }
        } else if (types == 107) {
            // In code 107, DSTREAMH_ does not contain DSTREAM_ because the H sits before the
            // underscore, so both data branches are reachable.
            if (oldFile.toUpperCase().contains("COMMAND".toUpperCase())) {
                newFile = oldFile.replace("COMMAND", "TYT_3");
            } else if (oldFile.toUpperCase().contains("EXPRESS".toUpperCase())) {
                newFile = oldFile.replace("EXPRESS", "TYT_4");
            } else if (oldFile.toUpperCase().contains("DSTREAM_".toUpperCase())) {
                newFile = oldFile.replace("DSTREAM_", "KW_TY_DATAFLOW_");
            } else if (oldFile.toUpperCase().contains("DSTREAMH_".toUpperCase())) {
                newFile = oldFile.replace("DSTREAMH_", "KW_TY_DATAFLOW2_");
            } else if (oldFile.toUpperCase().contains("TCODE".toUpperCase())) {
                // The key has no underscore, so names holding TCODES also match here.
                newFile = oldFile.replace("TCODE", "KW_TY_FAULT_T");
            } else if (oldFile.toUpperCase().contains("TEXT_CN_SpecFun_oilReset".toUpperCase())) {
                // This longer key starting with TEXT_ is tested before the plain TEXT_ below,
                // which it contains, so it gets its own replacement.
                newFile = oldFile.replace("TEXT_CN_SpecFun_oilReset", "KW_TY_VESION2_EN");
            } else if (oldFile.toUpperCase().contains("TEXT_".toUpperCase())) {
                newFile = oldFile.replace("TEXT_", "KW_TY_VESION_");
            }
        } else if (types == 108) {
            // Code 108 keys carry no underscore, and the earlier key wins when a name holds two.
            // Example: DSTREAM_TEXT.TXT matches DSTREAM before TEXT and becomes
            // KW_MD_DATAFLOW_TEXT.TXT.
            if (oldFile.toUpperCase().contains("COMMAND".toUpperCase())) {
                newFile = oldFile.replace("COMMAND", "MZD_2");
            } else if (oldFile.toUpperCase().contains("EXPRESS".toUpperCase())) {
                newFile = oldFile.replace("EXPRESS", "MZD_3");
            } else if (oldFile.toUpperCase().contains("DSTREAM".toUpperCase())) {
                newFile = oldFile.replace("DSTREAM", "KW_MD_DATAFLOW");
            } else if (oldFile.toUpperCase().contains("TEXT".toUpperCase())) {
                newFile = oldFile.replace("TEXT", "KW_MD_VESION");
            }
        } else if (types == 109) {
            // Code 109 uses prefix tests. The OLD_ keys come after the plain ones but stay
            // reachable, since a name starting with OLD_ cannot start with DSTREAM_, TCODE_,
            // TCODES_ or TEXT_. Example: COMMAND_COMMAND.TXT starts with COMMAND, and replace
            // swaps both occurrences, giving SBR_1_SBR_1.TXT.
            if (oldFile.toUpperCase().startsWith("COMMAND".toUpperCase())) {
                newFile = oldFile.replace("COMMAND", "SBR_1");
            } else if (oldFile.toUpperCase().startsWith("EXPRESS".toUpperCase())) {
                newFile = oldFile.replace("EXPRESS", "SBR_2");
            } else if (oldFile.toUpperCase().startsWith("SYSMODE".toUpperCase())) {
                newFile = oldFile.replace("SYSMODE", "SBR_3");
            } else if (oldFile.toUpperCase().startsWith("VINSEARCH".toUpperCase())) {
                newFile = oldFile.replace("VINSEARCH", "SBR_4");
            } else if (oldFile.toUpperCase().startsWith("DSTREAM_".toUpperCase())) {
                newFile = oldFile.replace("DSTREAM_", "KW_SB_DS_");
            } else if (oldFile.toUpperCase().startsWith("TCODE_".toUpperCase())) {
                newFile = oldFile.replace("TCODE_", "KW_SB_T_");
            } else if (oldFile.toUpperCase().startsWith("TCODES_".toUpperCase())) {
                newFile = oldFile.replace("TCODES_", "KW_SB_TS_");
            } else if (oldFile.toUpperCase().startsWith("TEXT_".toUpperCase())) {
                newFile = oldFile.replace("TEXT_", "KW_SB_TEXT_");
            } else if (oldFile.toUpperCase().startsWith("OLD_DSTREAM_".toUpperCase())) {
                newFile = oldFile.replace("OLD_DSTREAM_", "KW_SB_ODS_");
            } else if (oldFile.toUpperCase().startsWith("OLD_TCODE_".toUpperCase())) {
                newFile = oldFile.replace("OLD_TCODE_", "KW_SB_OT_");
            } else if (oldFile.toUpperCase().startsWith("OLD_TCODES_".toUpperCase())) {
                newFile = oldFile.replace("OLD_TCODES_", "KW_SB_OTS_");
            } else if (oldFile.toUpperCase().startsWith("OLD_TEXT_".toUpperCase())) {
                newFile = oldFile.replace("OLD_TEXT_", "KW_SB_OTEXT_");
            }
        } else if (types == 201) {
            // In code 201 each specific prefix precedes the general one it extends: the DSTREAM_
            // sub-keys before DSTREAM_, the TEXT_ sub-keys before TEXT_, and the COMMAND and
            // EXPRESS sub-keys before their plain forms. A general test placed earlier would
            // swallow them.
            if (oldFile.toUpperCase().startsWith("DSTREAM_HYUNDAI_".toUpperCase())) {
                newFile = oldFile.replace("DSTREAM_HYUNDAI_", "KW_BMS_DS_2_");
            } else if (oldFile.toUpperCase().startsWith("DSTREAM_KIA_".toUpperCase())) {
                newFile = oldFile.replace("DSTREAM_KIA_", "KW_BMS_DS_3_");
            } else if (oldFile.toUpperCase().startsWith("DSTREAM_".toUpperCase())) {
                // Example: DSTREAM_X.TXT passes both sub-key tests unmatched and becomes
                // KW_BMS_DS_1_X.TXT.
                newFile = oldFile.replace("DSTREAM_", "KW_BMS_DS_1_");
            } else if (oldFile.toUpperCase().startsWith("TCODE_VW_".toUpperCase())) {
                newFile = oldFile.replace("TCODE_VW_", "KW_BMS_TC_");
            } else if (oldFile.toUpperCase().startsWith("TCODES_VW_".toUpperCase())) {
                newFile = oldFile.replace("TCODES_VW_", "KW_BMS_TCS_");
            } else if (oldFile.toUpperCase().startsWith("TEXT_VW_".toUpperCase())) {
                newFile = oldFile.replace("TEXT_VW_", "KW_BMS_T_5_");
            } else if (oldFile.toUpperCase().startsWith("TEXT_KIA_".toUpperCase())) {
                newFile = oldFile.replace("TEXT_KIA_", "KW_BMS_T_4_");
            } else if (oldFile.toUpperCase().startsWith("TEXT_HYUNDAI_".toUpperCase())) {
                newFile = oldFile.replace("TEXT_HYUNDAI_", "KW_BMS_T_3_");
            } else if (oldFile.toUpperCase().startsWith("TEXT_HONDA_".toUpperCase())) {
                newFile = oldFile.replace("TEXT_HONDA_", "KW_BMS_T_2_");
            } else if (oldFile.toUpperCase().startsWith("TEXT_".toUpperCase())) {
                newFile = oldFile.replace("TEXT_", "KW_BMS_T_1_");
            } else if (oldFile.toUpperCase().startsWith("xx_string_".toUpperCase())) {
                // The test upper-cases both sides, so mixed-case keys like this one match names in
                // any case.
                newFile = oldFile.replace("xx_string_", "KW_BMS_XX_");
            } else if (oldFile.toUpperCase().startsWith("AUDI_DSID".toUpperCase())) {
                newFile = oldFile.replace("AUDI_DSID", "BMS_1");
            } else if (oldFile.toUpperCase().startsWith("AUDI_DSIN".toUpperCase())) {
                newFile = oldFile.replace("AUDI_DSIN", "BMS_2");
            } else if (oldFile.toUpperCase().startsWith("BENZ_CFG".toUpperCase())) {
                newFile = oldFile.replace("BENZ_CFG", "BMS_3");
            } else if (oldFile.toUpperCase().startsWith("COMMAND_BENZ".toUpperCase())) {
                newFile = oldFile.replace("COMMAND_BENZ", "BMS_6");
            } else if (oldFile.toUpperCase().startsWith("COMMAND_HYUNDAI".toUpperCase())) {
                newFile = oldFile.replace("COMMAND_HYUNDAI", "BMS_7");
            } else if (oldFile.toUpperCase().startsWith("COMMAND_KIA".toUpperCase())) {
                newFile = oldFile.replace("COMMAND_KIA", "BMS_8");
            } else if (oldFile.toUpperCase().startsWith("COMMAND_VW".toUpperCase())) {
                newFile = oldFile.replace("COMMAND_VW", "BMS_9");
            } else if (oldFile.toUpperCase().startsWith("COMMAND".toUpperCase())) {
                // Reached only after the four longer COMMAND sub-keys above fail. Example:
                // COMMAND_X.TXT becomes BMS_5_X.TXT.
                newFile = oldFile.replace("COMMAND", "BMS_5");
            } else if (oldFile.toUpperCase().startsWith("DecodeVIN".toUpperCase())) {
                newFile = oldFile.replace("DecodeVIN", "BMS_10");
            } else if (oldFile.toUpperCase().startsWith("EXPRESS_HYUNDAI".toUpperCase())) {
                newFile = oldFile.replace("EXPRESS_HYUNDAI", "BMS_12");
            } else if (oldFile.toUpperCase().startsWith("EXPRESS_KIA".toUpperCase())) {
                newFile = oldFile.replace("EXPRESS_KIA", "BMS_13");
            } else if (oldFile.toUpperCase().startsWith("EXPRESS".toUpperCase())) {
                newFile = oldFile.replace("EXPRESS", "BMS_11");
            } else if (oldFile.toUpperCase().startsWith("PSA".toUpperCase())) {
                newFile = oldFile.replace("PSA", "BMS_17");
            } else if (oldFile.toUpperCase().startsWith("spec_id".toUpperCase())) {
                newFile = oldFile.replace("spec_id", "BMS_19");
            } else if (oldFile.toUpperCase().startsWith("SPRINTER_CFG".toUpperCase())) {
                newFile = oldFile.replace("SPRINTER_CFG", "BMS_20");
            } else if (oldFile.toUpperCase().startsWith("TYPE".toUpperCase())) {
                // TYPE also prefixes longer words such as TYPES, which match here too.
                newFile = oldFile.replace("TYPE", "BMS_22");
            } else if (oldFile.toUpperCase().startsWith("UDS_INDEX".toUpperCase())) {
                newFile = oldFile.replace("UDS_INDEX", "BMS_24");
            } else if (oldFile.toUpperCase().startsWith("UNIT".toUpperCase())) {
                newFile = oldFile.replace("UNIT", "BMS_25");
            }

        } else if (types == 112) {
            // Code 112 tests each OLD form before the plain key it contains, which keeps
            // COMMAND_OLD, DSTREAM_OLD, TCODE_OLD and TEXT_OLD reachable.
            if (oldFile.toUpperCase().contains("COMMAND_OLD".toUpperCase())) {
                newFile = oldFile.replace("COMMAND_OLD", "VAZ_2");
            } else if (oldFile.toUpperCase().contains("COMMAND".toUpperCase())) {
                newFile = oldFile.replace("COMMAND", "VAZ_1");
            } else if (oldFile.toUpperCase().contains("EXPRESS".toUpperCase())) {
                newFile = oldFile.replace("EXPRESS", "VAZ_3");
            } else if (oldFile.toUpperCase().contains("DSTREAM_OLD".toUpperCase())) {
                newFile = oldFile.replace("DSTREAM_OLD", "KW_VAZ_DS_2");
            } else if (oldFile.toUpperCase().contains("DSTREAM".toUpperCase())) {
                newFile = oldFile.replace("DSTREAM", "KW_VAZ_DS_1");
            } else if (oldFile.toUpperCase().contains("TCODE_OLD".toUpperCase())) {
                newFile = oldFile.replace("TCODE_OLD", "KW_VAZ_TC_2");
            } else if (oldFile.toUpperCase().contains("TCODE_".toUpperCase())) {
                newFile = oldFile.replace("TCODE_", "KW_VAZ_TC_1_");
            } else if (oldFile.toUpperCase().contains("TCODES".toUpperCase())) {
                // TCODES does not contain TCODE_, so these names pass the TCODE_ test above and
                // arrive here.
                newFile = oldFile.replace("TCODES", "KW_VAZ_TCS_1");
            } else if (oldFile.toUpperCase().contains("TEXT_OLD".toUpperCase())) {
                newFile = oldFile.replace("TEXT_OLD", "KW_VAZ_T_2");
            } else if (oldFile.toUpperCase().contains("TEXT".toUpperCase())) {
                newFile = oldFile.replace("TEXT", "KW_VAZ_T_1");
            }
        } else if (types == 113) {
            // Code 113 puts the OLD_ keys first because each contains a plain key tested later.
            // Example: OLD_COMMAND.TXT contains COMMAND too, but becomes HYD_6.TXT here.
            if (oldFile.toUpperCase().contains("OLD_COMMAND".toUpperCase())) {
                newFile = oldFile.replace("OLD_COMMAND", "HYD_6");
            } else if (oldFile.toUpperCase().contains("OLD_DSTREAM_".toUpperCase())) {
                newFile = oldFile.replace("OLD_DSTREAM_", "KW_HD_DS_2_");
            } else if (oldFile.toUpperCase().contains("OLD_TCODE_".toUpperCase())) {
                newFile = oldFile.replace("OLD_TCODE_", "KW_HD_TC_2_");
            } else if (oldFile.toUpperCase().contains("OLD_TCODES_".toUpperCase())) {
                newFile = oldFile.replace("OLD_TCODES_", "KW_HD_TCS_2_");
            } else if (oldFile.toUpperCase().contains("OLD_TEXT_".toUpperCase())) {
                newFile = oldFile.replace("OLD_TEXT_", "KW_HD_T_2_");
            } else if (oldFile.toUpperCase().contains("OLD_EXPRESS".toUpperCase())) {
                newFile = oldFile.replace("OLD_EXPRESS", "HYD_7");
            } else if (oldFile.toUpperCase().contains("COMMAND".toUpperCase())) {
                newFile = oldFile.replace("COMMAND", "HYD_1");
            } else if (oldFile.toUpperCase().contains("EXPRESS".toUpperCase())) {
                newFile = oldFile.replace("EXPRESS", "HYD_2");
            } else if (oldFile.toUpperCase().contains("SECURITY8TO8".toUpperCase())) {
                newFile = oldFile.replace("SECURITY8TO8", "HYD_8");
            } else if (oldFile.toUpperCase().contains("TOPOSYSABBR".toUpperCase())) {
                newFile = oldFile.replace("TOPOSYSABBR", "HYD_17");
            } else if (oldFile.toUpperCase().contains("TPMSID".toUpperCase())) {
                newFile = oldFile.replace("TPMSID", "HYD_18");
            } else if (oldFile.toUpperCase().contains("VINCODE".toUpperCase())) {
                newFile = oldFile.replace("VINCODE", "HYD_19");
            } else if (oldFile.toUpperCase().contains("DSTREAM_".toUpperCase())) {
                // The plain data, fault and text keys come last, after all their OLD_ forms and
                // the single-word keys.
                newFile = oldFile.replace("DSTREAM_", "KW_HD_DS_1_");
            } else if (oldFile.toUpperCase().contains("TCODE_".toUpperCase())) {
                newFile = oldFile.replace("TCODE_", "KW_HD_TC_1_");
            } else if (oldFile.toUpperCase().contains("TCODES_".toUpperCase())) {
                newFile = oldFile.replace("TCODES_", "KW_HD_TCS_1_");
            } else if (oldFile.toUpperCase().contains("TEXT_".toUpperCase())) {
                newFile = oldFile.replace("TEXT_", "KW_HD_T_1_");
            }
        } else if (types == 114) {
            // Code 114 follows the same order with the OLD marker after the word. The CAN and CUR
            // keys follow COMMAND and EXPRESS, so a name holding one of them together with COMMAND
            // takes the COMMAND branch.
            if (oldFile.toUpperCase().contains("COMMAND_OLD".toUpperCase())) {
                newFile = oldFile.replace("COMMAND_OLD", "OPEL_4");
            } else if (oldFile.toUpperCase().contains("DSTREAM_OLD_".toUpperCase())) {
                newFile = oldFile.replace("DSTREAM_OLD_", "KW_OP_DS_2_");
            } else if (oldFile.toUpperCase().contains("TCODE_OLD_".toUpperCase())) {
                newFile = oldFile.replace("TCODE_OLD_", "KW_OP_TC_2_");
            } else if (oldFile.toUpperCase().contains("TCODES_OLD_".toUpperCase())) {
                newFile = oldFile.replace("TCODES_OLD_", "KW_OP_TCS_2_");
            } else if (oldFile.toUpperCase().contains("TEXT_OLD_".toUpperCase())) {
                newFile = oldFile.replace("TEXT_OLD_", "KW_OP_T_2_");
            } else if (oldFile.toUpperCase().contains("COMMAND".toUpperCase())) {
                newFile = oldFile.replace("COMMAND", "OPEL_3");
            } else if (oldFile.toUpperCase().contains("EXPRESS".toUpperCase())) {
                newFile = oldFile.replace("EXPRESS", "OPEL_8");
            } else if (oldFile.toUpperCase().contains("CAN_COM_OLD".toUpperCase())) {
                newFile = oldFile.replace("CAN_COM_OLD", "OPEL_1");
            } else if (oldFile.toUpperCase().contains("CAN_CUR_OLD".toUpperCase())) {
                newFile = oldFile.replace("CAN_CUR_OLD", "OPEL_2");
            } else if (oldFile.toUpperCase().contains("CUR_DATA_OLD".toUpperCase())) {
                newFile = oldFile.replace("CUR_DATA_OLD", "OPEL_5");
            } else if (oldFile.toUpperCase().contains("M2_NOSHOW".toUpperCase())) {
                newFile = oldFile.replace("M2_NOSHOW", "OPEL_9");
            } else if (oldFile.toUpperCase().contains("SYS_NAME_OLD".toUpperCase())) {
                newFile = oldFile.replace("SYS_NAME_OLD", "OPEL_24");
            } else if (oldFile.toUpperCase().contains("DSTREAM_".toUpperCase())) {
                newFile = oldFile.replace("DSTREAM_", "KW_OP_DS_1_");
            } else if (oldFile.toUpperCase().contains("TCODE_".toUpperCase())) {
                newFile = oldFile.replace("TCODE_", "KW_OP_TC_1_");
            } else if (oldFile.toUpperCase().contains("TCODES_".toUpperCase())) {
                newFile = oldFile.replace("TCODES_", "KW_OP_TCS_1_");
            } else if (oldFile.toUpperCase().contains("TEXT_".toUpperCase())) {
                newFile = oldFile.replace("TEXT_", "KW_OP_T_1_");
            }
        } else if (types == 115) {
            // In code 115 the two longer command keys ending in _INDEX and _OLD come before the
            // plain command key further down, so they remain reachable. ENGINE_TYPE and EXPRESS
            // are checked first and win over any later key in the same name.
            if (oldFile.toUpperCase().contains("ENGINE_TYPE".toUpperCase())) {
                newFile = oldFile.replace("ENGINE_TYPE", "RNT_1");
            } else if (oldFile.toUpperCase().contains("EXPRESS".toUpperCase())) {
                newFile = oldFile.replace("EXPRESS", "RNT_2");
            } else if (oldFile.toUpperCase().contains("RENAULT_COMMAND_INDEX".toUpperCase())) {
                newFile = oldFile.replace("RENAULT_COMMAND_INDEX", "RNT_8");
            } else if (oldFile.toUpperCase().contains("RENAULT_COMMAND_OLD".toUpperCase())) {
                newFile = oldFile.replace("RENAULT_COMMAND_OLD", "RNT_9");
            } else if (oldFile.toUpperCase().contains("RENAULT_CONFIGURATION_INDEX".toUpperCase())) {
                newFile = oldFile.replace("RENAULT_CONFIGURATION_INDEX", "RNT_10");
            } else if (oldFile.toUpperCase().contains("RENAULT_DSTREAM_INDEX".toUpperCase())) {
                newFile = oldFile.replace("RENAULT_DSTREAM_INDEX", "RNT_11");
            } else if (oldFile.toUpperCase().contains("RENAULT_ECUINFO".toUpperCase())) {
                newFile = oldFile.replace("RENAULT_ECUINFO", "RNT_12");
            } else if (oldFile.toUpperCase().contains("RENAULT_READ_CONG_INDEX".toUpperCase())) {
                newFile = oldFile.replace("RENAULT_READ_CONG_INDEX", "RNT_15");
            } else if (oldFile.toUpperCase().contains("RENAULT_TCODE_CODEID".toUpperCase())) {
                newFile = oldFile.replace("RENAULT_TCODE_CODEID", "RNT_18");
            } else if (oldFile.toUpperCase().contains("RENAULT_TCODE_INDEX".toUpperCase())) {
                newFile = oldFile.replace("RENAULT_TCODE_INDEX", "RNT_19");
            } else if (oldFile.toUpperCase().contains("VIN_ID".toUpperCase())) {
                newFile = oldFile.replace("VIN_ID", "RNT_20");
            } else if (oldFile.toUpperCase().contains("RENAULT_COMMAND".toUpperCase())) {
                newFile = oldFile.replace("RENAULT_COMMAND", "RNT_7");
            } else if (oldFile.toUpperCase().contains("RENAULT_ACTIVETEST_INDEX".toUpperCase())) {
                newFile = oldFile.replace("RENAULT_ACTIVETEST_INDEX", "RNT_21");
            }
        } else if (types == 116) {
            // Code 116 puts the OLD_ keys before the plain keys they contain, and EXPRESS_OLD
            // before EXPRESS for the same reason.
            if (oldFile.toUpperCase().contains("OLD_DSTREAM_".toUpperCase())) {
                newFile = oldFile.replace("OLD_DSTREAM_", "KW_KIA_DS_O_");
            } else if (oldFile.toUpperCase().contains("OLD_TCODE_".toUpperCase())) {
                newFile = oldFile.replace("OLD_TCODE_", "KW_KIA_TC_O_");
            } else if (oldFile.toUpperCase().contains("OLD_TCODES_".toUpperCase())) {
                newFile = oldFile.replace("OLD_TCODES_", "KW_KIA_TCS_O_");
            } else if (oldFile.toUpperCase().contains("OLD_TEXT_".toUpperCase())) {
                newFile = oldFile.replace("OLD_TEXT_", "KW_KIA_TXT_O_");
            } else if (oldFile.toUpperCase().contains("DSTREAM_".toUpperCase())) {
                newFile = oldFile.replace("DSTREAM_", "KW_KIA_DS_");
            } else if (oldFile.toUpperCase().contains("TCODE_".toUpperCase())) {
                newFile = oldFile.replace("TCODE_", "KW_KIA_TC_");
            } else if (oldFile.toUpperCase().contains("TCODES_".toUpperCase())) {
                newFile = oldFile.replace("TCODES_", "KW_KIA_TCS_");
            } else if (oldFile.toUpperCase().contains("TEXT_".toUpperCase())) {
                newFile = oldFile.replace("TEXT_", "KW_KIA_TXT_");
            } else if (oldFile.toUpperCase().contains("TEXT_".toUpperCase())) {
                newFile = oldFile.replace("TEXT_", "KW_KIA_TXT_");
            } else if (oldFile.toUpperCase().contains("COMMAND".toUpperCase())) {
                newFile = oldFile.replace("COMMAND", "KW_KIA_7");
            } else if (oldFile.toUpperCase().contains("EXPRESS_OLD".toUpperCase())) {
                newFile = oldFile.replace("EXPRESS_OLD", "KW_KIA_9");
            } else if (oldFile.toUpperCase().contains("EXPRESS".toUpperCase())) {
                newFile = oldFile.replace("EXPRESS", "KW_KIA_8");
            } else if (oldFile.toUpperCase().contains("TPMSID".toUpperCase())) {
                newFile = oldFile.replace("TPMSID", "KW_KIA_10");
            } else if (oldFile.toUpperCase().contains("VINCODE".toUpperCase())) {
                newFile = oldFile.replace("VINCODE", "KW_KIA_11");
            }
        }
        // When nothing matched, this is the same String object that was passed in.
        return newFile;
    }
    /**
     * For code 104, finds the first list entry that appears anywhere in oldFile, ignoring case. It
     * replaces every occurrence of that entry, in any case, with the paired newtextlist entry and
     * keeps the rest of the name and its case. Example: entry text paired with T9 turns
     * Text_en.txt into T9_en.txt. Any other code, a null list or no hit returns oldFile unchanged,
     * and oldFile must be non-null for code 104.
     */
    public static  String replaceFromTextList(String oldFile,int type){
        String neFile = oldFile;
        if (type == 104) {
            if (ZhenDuanUtils.oldtextlist != null) {
                // Index order decides which entry wins when several occur in the name, and
                // newtextlist needs an entry at each index that can match.
                for (int i = 0; i < ZhenDuanUtils.oldtextlist.size(); i++) {

                    // Both sides are upper-cased, so a fragment written in a different case from
                    // the list entry still counts as a hit.
                    if (oldFile.toUpperCase().contains(ZhenDuanUtils.oldtextlist.get(i).toUpperCase())) {
                        // Pattern.quote makes the entry match literally even if it contains regex
                        // characters such as a dot. Matcher.quoteReplacement stops a dollar sign
                        // or backslash in the new text from being read as a group reference or
                        // escape. CASE_INSENSITIVE with UNICODE_CASE replaces the fragment in
                        // whatever case it appears.
                        neFile = Pattern.compile(Pattern.quote(ZhenDuanUtils.oldtextlist.get(i)),
                                Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE).matcher(oldFile)
                                .replaceAll(Matcher.quoteReplacement(ZhenDuanUtils.newtextlist.get(i)));

                        // Stops after the first hit, so each call applies at most one list pair
                        // and later entries never rewrite the result.
                        break;
                    }

                }
            }
    }
        // Equals oldFile itself when type is not 104 or no entry matched.
        return neFile;
    }

}
