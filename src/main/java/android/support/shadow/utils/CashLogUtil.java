/*
 * Gates debug logging on whether the device identifier from CashLogicBridge appears in a fixed
 * list. The match is computed once and kept in two static flags. As a result, log writes to Logcat
 * only on listed devices and costs one cached flag check elsewhere.
 */
package android.support.shadow.utils;

import android.support.shadow.CashLogicBridge;
import android.util.Log;

public class CashLogUtil {

    private static boolean sIsTestImei;
    /**
     * Only exact, case-sensitive string matches count. A repeated entry changes nothing.
     */
    private static String[] logIme = new String[]{
            "865624028814748",
            "867857029618357",
            "867247026818749",
            "863100033221122",
            "863100033221130",
            "864177032911431",
            "862259030436660",
            "864739038533715",
            "867516024517440",
            "352204061216687",
            "861744037476711",
            "861744037476703",
            "867323025430487",
            "866375025175141",
            "862021035278335",
            "861913031389440",
            "864739038533707",
            "866333025048842",
            "869296020130831",
            "865586021623139",
            "869161020709309",
            "863908026553941",
            "865166023700613",
            "99000645377769",
            "860162036749874",
            "869161020709309",
            "863554031752019",
            "863696030373584",
            "863696032117369",
            "A0000069EC9314",
            "A000006E6DB679",
            "861065030604525",
            "861065035604520",
            "A00000686E8E56",
            "862341036325202",
            "A000006E6DB679",
            "864890030349103",
            "860162036749874",
            "862813036944059",
            "357755071651465",
            "866016035768810",
            "A0000071BC9D63",
            "863469037866194",
            "867247026818749",
            "861065030604525",
            "863696030373584",
            "862021035278335",
            "863817039780625",
            "865166023700613",
            "99001085034332",
            "861069034045107",
            "865296032969089",
            "358240050931369",
            "869810031245618",
            "860303047916884",
            "861138042998456",
            "867139033956291",
            "99001123094938",
            "869161020709317",
            "869033022466529",
            "867305030686641",
            "868039038623970",
            "863469037866194",
            "357755071651465",
            "866049034077990",
            "866954034393034",
            "867392031780540"
    };

    /**
     * Set by the first isTestIme(String) call. After that, sIsTestImei is never recomputed,
     * whatever identifier later calls pass.
     */
    private static boolean sIsTestImeiInitialized = false;

    /**
     * Reads the identifier from the bridge only while no result is cached.
     */
    public static boolean isTestIme() {
        if (sIsTestImeiInitialized) {
            return sIsTestImei;
        }
        return isTestIme(CashLogicBridge.getIme());
    }

    // Only the first call decides; later calls return the cached result
    public static boolean isTestIme(String ime) {
        // The flag is raised before the scan, so the scan runs at most once. A null or unlisted
        // ime finishes the loop and stores false.
        if (!sIsTestImeiInitialized) {
            sIsTestImeiInitialized = true;
            int size = logIme.length;
            for (int i = 0; i < size; i++) {
                String im = logIme[i];
                // Calling equals on the list entry keeps a null ime from throwing.
                if (im.equals(ime)) {
                    sIsTestImei = true;
                    return true;
                }
            }
            sIsTestImei = false;
        }
        return sIsTestImei;
    }

    /**
     * Logs at debug level. The first call here triggers the identifier check if nothing else has
     * done so yet.
     */
    public static void log(String tag, String message) {
        if (isTestIme()) {
            Log.d(tag, message);
        }
    }
}
