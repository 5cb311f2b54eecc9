/*
 * Decides whether an ad is filtered by matching its text against keywords and its package name
 * against a package list, both read from PreferenceStore. Keywords come from a JSON string whose
 * keywords field holds a comma-separated list, parsed into a cached controller that is rebuilt
 * while isNewerConfArrived is true. The package list is read once and kept. shouldFilterAd is the
 * entry point and logs each decision.
 */
package android.support.shadow.filter;

import android.support.shadow.AdvModeRelatedConstant;
import android.support.shadow.utils.CashLogUtil;
import android.text.TextUtils;

import com.pelraria.business.common.storage.prefs.PreferenceStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class FilterKeyWordsController {

    /**
     * Setting this true makes the next provideFilterKeyWordsCtrl call re-read the stored keyword
     * config; only a failed re-read clears it.
     */
    public static boolean isNewerConfArrived = false;

    public static class FilterKeyWordCtrl {
        private List<FilterKeyWord> kwd;

        public List<FilterKeyWord> getKwd() {
            return this.kwd;
        }

        public void setKwd(List<FilterKeyWord> kwd) {
            this.kwd = kwd;
        }
    }

    private static FilterKeyWordCtrl sFilterKeyWordCtrl;

    /**
     * Never returns null. A successful parse replaces and returns the cache; a failed one keeps
     * the older controller, or caches an empty one with a null keyword list, after which nothing
     * is re-read until isNewerConfArrived is set.
     */
    public static FilterKeyWordCtrl provideFilterKeyWordsCtrl() {
        if (sFilterKeyWordCtrl == null || isNewerConfArrived) {
            if (createFilterKeyWordsCtrl()) {
                return sFilterKeyWordCtrl;
            }
            isNewerConfArrived = false;
        }
        if (sFilterKeyWordCtrl != null) {
            return sFilterKeyWordCtrl;
        }
        sFilterKeyWordCtrl = new FilterKeyWordCtrl();
        return sFilterKeyWordCtrl;
    }

    /**
     * 从本地配置解析过滤关键词，成功时返回 true
     */
    private static boolean createFilterKeyWordsCtrl() {
        // A missing or empty entry, or text that is not a JSON object, returns false and leaves
        // the cached controller as it was.
        String jString = PreferenceStore.getString(
                AdvModeRelatedConstant.ADV_FILTER_WORD_CONF, null);
        if (!TextUtils.isEmpty(jString)) {
            try {
                JSONObject jsonObject = new JSONObject(jString);
                sFilterKeyWordCtrl = new FilterKeyWordCtrl();
                // optString gives an empty string when keywords is absent, which becomes an empty
                // list rather than a failure.
                sFilterKeyWordCtrl.setKwd(parseFilterKeyWordList(jsonObject
                        .optString("keywords")));
                return true;
            } catch (Exception e) {
            }
        }
        return false;
    }

    private static List<FilterKeyWord> parseFilterKeyWordList(String s) {
        List<FilterKeyWord> filterKeyWordList;
        if (TextUtils.isEmpty(s)) {
            filterKeyWordList = Collections.emptyList();
        } else {
            // Entries are not trimmed and split drops trailing empty strings, so "a, b" gives "a"
            // and " b", and "," alone gives no entries.
            String[] split = s.split(",");
            if (split == null || split.length == 0) {
                filterKeyWordList = Collections.emptyList();
            } else {
                List<FilterKeyWord> filterKeyWordList2 = new ArrayList<>();
                for (String statement : split) {
                    filterKeyWordList2.add(new FilterKeyWord(statement));
                }
                filterKeyWordList = filterKeyWordList2;
            }
        }
        return filterKeyWordList;
    }

    private static String sFilterPackageName;

    /**
     * Read once per process with an empty-string default; later changes to the stored value are
     * not seen.
     */
    public static String getFilterPackageName() {
        if (sFilterPackageName == null) {
            sFilterPackageName = PreferenceStore.getString(
                            AdvModeRelatedConstant.ADV_FILTER_PACKAGES, "");
        }
        return sFilterPackageName;
    }

    public static boolean shouldFilterAd(String word, String packageName) {
        boolean filter = false;
        if (shouldFilterKeyWord(word) || shouldFilterPackageName(packageName)) {
            filter = true;
        }
        if (filter) {
            CashLogUtil.log("shouldFilterAd", "过滤广告： " + word + ", "
                    + packageName);
        } else {
            CashLogUtil.log("shouldFilterAd", "广告不需要过滤： " + word + ", "
                    + packageName);
        }
        return filter;
    }

    private static boolean shouldFilterKeyWord(String word) {
        boolean filter = false;
        if (!TextUtils.isEmpty(word)) {
            FilterKeyWordsController.FilterKeyWordCtrl wordCtrl = provideFilterKeyWordsCtrl();
            List<FilterKeyWord> list = wordCtrl.getKwd();
            if (!(list == null || list.isEmpty())) {
                Iterator<FilterKeyWord> iterator = list.iterator();
                while (iterator.hasNext()) {
                    // Substring match: the keyword "car" filters the word "cartoon"; the loop
                    // stops at the first hit.
                    if (word.contains(iterator.next().getWord())) {
                        filter = true;
                        break;
                    }
                }
            }
        }
        return filter;
    }

    private static boolean shouldFilterPackageName(String packageName) {
        // Also a substring test on the whole stored text, so package "com.a" matches a stored list
        // containing "com.ab".
        return !TextUtils.isEmpty(packageName) && getFilterPackageName().contains(packageName);
    }
}
