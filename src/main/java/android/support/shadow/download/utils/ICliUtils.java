/*
 * General helpers for the download code. The top-level methods derive an alternative file name,
 * hash a stream with MD5, render bytes as hex, and resolve a FileProvider URI to a file path. The
 * nested classes guess a download file name, read labels and package names from installed apps or
 * APK files, convert between dp, sp and pixels, test containers for emptiness, and build HashMaps
 * in a chained style. No state is shared apart from each MapFactory's own map. Most failures come
 * back as null, an empty string or "none" rather than as exceptions.
 */
package android.support.shadow.download.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.shadow.CashLogicBridge;
import android.support.shadow.utils.AdUtil;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class ICliUtils {
    /**
     * 创建一个可替换的文件命名,使用sequence避免冲突
     * 如 'name.apk' 变为'name-2.apk'
     * 'name' 变为 'name-2'
     */
    public static String alternative_filename(String file_name, int sequence) {
        // Splitting on literal dots drops trailing empty parts. "name.apk" gives two parts, "name"
        // gives one, and an empty string gives one empty part. A string made only of dots gives
        // none, which falls back to a random UUID.
        String[] list = file_name.split("\\.");

        String result;

        if(list.length < 1)
        {
            result = UUID.randomUUID().toString();
        }
        else if(list.length == 1)
        {
            // With a single part the suffix is appended to it, e.g. "name" and 2 give "name-2". A
            // trailing dot, as in "name.", is lost and gives the same result.
            list[0] += String.format("-%d", sequence);
            StringBuilder sb = new StringBuilder();

            for(String str: list)
            {
                sb.append(str);

                // Puts '.' after every part but the last, restoring the separators that split
                // removed.
                if(str != list[list.length - 1] && list.length != 1)
                    sb.append('.');
            }

            result = sb.toString();
        }
        else {
            // With several parts the suffix goes on the part before the extension, e.g. "a.b.apk"
            // and 3 give "a.b-3.apk".
            list[list.length - 2] += String.format("-%d", sequence);
            StringBuilder sb = new StringBuilder();

            for(String str: list)
            {
                sb.append(str);

                if(str != list[list.length - 1] && list.length != 1)
                    sb.append('.');
            }

            result = sb.toString();
        }

        return result;

    }

    public static String streamMD5(InputStream input, int intrucks_count, int at_count)
    {
        MessageDigest digester = null;
        String result = null;

        // The do-while(false) block lets the null check break straight to the return, giving null.
        do{
            if(input == null)
            {
                Log.e("byteMD5", "byteMD5 cannot proceed null!");
                break;
            }

            try {
                // NoSuchAlgorithmException and IOException are caught below and leave result null.
                digester = MessageDigest.getInstance("MD5");

                byte[] buffer = new byte[8192];

                /**
                 * 所有数据
                 */
                if(at_count == -1)
                {
                    // With at_count of -1 the whole stream is hashed in 8192-byte chunks until
                    // read returns -1; count only records the number of reads for the log line.
                    int count = 0;

                    /**
                     * count表示第N次获取数据
                     */
                    int read_bytes = 0;
                    while ((read_bytes = input.read(buffer)) > -1) {
                        digester.update(buffer, 0, read_bytes);
                        ++count;
                    }

                    AdUtil.log("Magic", "streamMD5()  count=" + count);

                    result = hexString(digester.digest());
                }
                /**
                 * 判断 at_count 是否小于等于0
                 * 小于等于0则不读取重复调用读取方法
                 * 避免进入死循环
                 */
                else if(at_count > 0){

                    // Hashes exactly at_count bytes. Any at_count of 0, or below 0 other than -1,
                    // matches neither branch and returns null.
                    int read_bytes = 0;
                    while(at_count > 0)
                    {
                        /**
                         * 剩余字节小于buffer缓冲区时只读取剩余部分
                         */
                        if(at_count < buffer.length)
                            read_bytes = input.read(buffer, 0, at_count);
                        else
                            read_bytes = input.read(buffer);

                        // Subtracting the bytes actually read handles short reads, so the loop
                        // keeps going until the requested count is reached.
                        at_count -= read_bytes;

                        digester.update(buffer, 0, read_bytes);
                    }

                    result = hexString(digester.digest());
                }
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }while (false);

        return result;
    }

    static public String hexString(byte[] target)
    {
        // A null array gives null; an empty one gives an empty string.
        if(target == null)
            return null;

        StringBuilder sb = new StringBuilder();

        byte[] b = target;
        for (byte value : b) {
            // OR-ing 0x100 into the unsigned byte forces a three-digit hex string, and
            // substring(1, 3) keeps the last two digits. This gives zero-padded lowercase pairs:
            // 0x0A becomes "10a" then "0a", and -1 becomes "1ff" then "ff".
            sb.append(Integer.toHexString(value & 0xff | 0x100).substring(1, 3));
        }

        return sb.toString();
    }

    /**
     * 通过FileProvider的URI获取实际存储的地址，失败返回null
     * @param context   Context上下文
     * @param uri       FileProvider定义的URL
     * @return          文件存储在系统内的真实path
     */
    public static String getFPUriToPath(Context context,Uri uri) {
        try {
            // Scans every installed package's declared providers for one whose authority equals
            // the URI's authority.
            List<PackageInfo> packs = context.getPackageManager().getInstalledPackages(PackageManager.GET_PROVIDERS);
            if (packs==null) return null;
            ProviderInfo[] providers;
            for (PackageInfo pack : packs) {
                providers = pack.providers;
                if (providers != null) {
                    for (ProviderInfo provider : providers) {
                        // A URI without an authority throws here, and the outer catch turns that
                        // into a null result.
                        if (uri.getAuthority().equals(provider.authority)) {
                            try {
                                // Reflectively calls FileProvider's private static getPathStrategy
                                // with this app's context to get the object that maps URIs to
                                // files.
                                Method m = FileProvider.class.getDeclaredMethod("getPathStrategy", Context.class, String.class);
                                m.setAccessible(true);
                                Object strategy = m.invoke(null,context, uri.getAuthority());
                                if (strategy != null) {
                                    // Reflectively calls the nested PathStrategy's getFileForUri
                                    // to turn the URI into a File.
                                    Method fileMethod = Class.forName(FileProvider.class.getName()+"$PathStrategy").getDeclaredMethod("getFileForUri", Uri.class);
                                    fileMethod.setAccessible(true);
                                    Object result = fileMethod.invoke(strategy, uri);
                                    if (result instanceof File) {
                                        return ((File) result).getAbsolutePath();
                                    }
                                }
                                // After the first matching provider the inner loop stops, whether
                                // or not a path was found, and the scan moves on to the next
                                // package.
                                break;
                            } catch (NoSuchMethodException e) {
                                e.printStackTrace();
                                break;
                            } catch (InvocationTargetException e) {
                                e.printStackTrace();
                                break;
                            } catch (IllegalAccessException e) {
                                e.printStackTrace();
                                break;
                            } catch (ClassNotFoundException e) {
                                e.printStackTrace();
                                break;
                            }
                        }
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached when no provider matched or when resolution failed.
        return null;
    }

    /**
     * HTTP协议的工具类
     * 目前解析HTTP请求中的文件名使用
     */
    public static class HTTPUtils {
        /**
         * 尝试通过 query或者url解析出文件名
         */
        static public final String guessFileName(String query, String alternativeName, String url) {
            // Candidates are tried in order and the first usable one wins: the query, then
            // alternativeName, then an APK name from the URL path, then a hash of the URL. Each
            // one gets ".apk" appended.
            String file_rename = null;

            do {
                // A non-empty query wins outright, e.g. "game" gives "game.apk".
                if (!TextUtils.isEmpty(query)) {
                    file_rename = query + ".apk";
                    break;
                }

                /**
                 * 尝试通过应用名获取文件名
                 */
                if(!TextUtils.isEmpty(alternativeName)) {
                    file_rename = alternativeName + ".apk";
                    break;
                }

                String filename = null;

                /**
                 * 获取url中的文件名
                 */
                String path = Uri.decode(url);

                if (path != null) {
                    int index = path.indexOf('?');

                    // Cuts off the query string; a '?' at index 0 is left in place.
                    if (index > 0) {
                        path = path.substring(0, index);
                    }

                    /**
                     * 判断路径是否存在文件名
                     */
                    if (!path.endsWith("/")) {
                        //包含文件名
                        index = path.lastIndexOf('/') + 1;
                        // Without a slash, lastIndexOf returns -1 and index becomes 0, so no name
                        // is taken. A path ending in "/" was already skipped above.
                        if (index > 0) {
                            filename = path.substring(index);
                        }
                    }
                }

                /**
                 * 文件名以apk结尾时取第一个'.'之前的部分作为文件名
                 */
                if(filename != null && filename.endsWith("apk"))
                {
                    // Keeps the text before the first dot, e.g. a URL ending "app.v2.apk?t=1"
                    // yields "app.apk". A name with no dot, or one starting with a dot, falls
                    // through to the hash.
                    int index = filename.indexOf('.');

                    if(index > 0)
                    {
                        file_rename = filename.substring(0, index) + ".apk";
                        break;
                    }
                }

                /**
                 * 否则使用url的MD5作为文件名
                 */
                file_rename = CashLogicBridge.to16MD5(url) + ".apk";

            } while (false);

            // Never null, since the last fallback hashes the URL with CashLogicBridge.to16MD5.
            return file_rename;
        }
    }
    /**
     * APK解析工具类
     */
    public static class APKUtils {
        public static boolean ifTargetAppNameInstalled(Context context, String app_name)
        {
            // Empty names and the "none" placeholder from getPackageName are reported as not
            // installed without asking CashLogicBridge.
            if (TextUtils.isEmpty(app_name) || "none".equals(app_name)) {
                return false;
            }

            return CashLogicBridge.isInstalledApk(context, app_name);
        }

        /**
         * 获取安装包的名字
         */
        static public String getAppNameByFilepath(Context context, String filepath)
        {
            String name = "";

            PackageManager manager = context.getPackageManager();

            PackageInfo info = manager.getPackageArchiveInfo(filepath, PackageManager.GET_ACTIVITIES);

            if(info != null && info.applicationInfo != null)
            {
                name = "";

                try {

                    // Pointing both source paths at the archive lets loadLabel read the label from
                    // the uninstalled APK's resources.
                    info.applicationInfo.sourceDir = filepath;
                    info.applicationInfo.publicSourceDir = filepath;

                    // A label that cannot be loaded leaves the empty name, which is also returned
                    // when the archive cannot be parsed.
                    name = info.applicationInfo.loadLabel(manager).toString();

                } catch (Exception e) {

                }
            }

            return name;
        }

        static public String getPackageNameByFilepath(Context context, String filepath)
        {
            String packagename = "";

            PackageManager manager = context.getPackageManager();

            PackageInfo info = manager.getPackageArchiveInfo(filepath, PackageManager.GET_ACTIVITIES);

            if(info != null && info.applicationInfo != null)
            {
                packagename = "";

                info.applicationInfo.sourceDir = filepath;
                info.applicationInfo.publicSourceDir = filepath;

                // An archive that cannot be parsed yields an empty string.
                packagename = info.packageName;
            }

            return packagename;
        }

        /**
         * 获取APK的包名，失败返回none
         */
        static public String getPackageName(Context context, String apkPath)
        {
            final PackageManager pm = context.getPackageManager();

            PackageInfo info = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_META_DATA);

            do {

                if(info == null)
                    break;

                if(info.packageName == null)
                    break;

                return info.packageName;
            }while (false);

            // isAppInstalled and ifTargetAppNameInstalled treat this "none" placeholder as not
            // installed.
            return "none";
        }

        /**
         * 获取App的名称
         */
        static public String getAppName(Context context, String packagename)
        {
            PackageManager pm = context.getPackageManager();
            String name = "";

            try {
                // An unknown package or any other failure leaves the empty name.
                name = pm.getApplicationInfo(packagename, PackageManager.GET_META_DATA)
                        .loadLabel(pm).toString();
            } catch (Exception e)
            {
            }

            return name;
        }

    }
    /**
     * PX/DP等转化等工具
     */
    public static class PixelUtils {
        public static int dp2px(Context context, float dpVal) {
            // Adding 0.5 before the int cast rounds to nearest for non-negative values, e.g. 10dp
            // at density 2.75 gives 27.5 + 0.5, so 28px.
            return (int) (dpVal * context.getResources().getDisplayMetrics().density + 0.5f);
        }

        public static int px2dp(Context context, float pxVal) {
            // The reverse rounding: 28px at density 2.75 gives about 10.18 + 0.5, so 10dp.
            return (int) (pxVal / context.getResources().getDisplayMetrics().density + 0.5f);
        }

        public static int sp2px(Context context, float spVal) {
            // Uses scaledDensity, which includes the user's font scale, and rounds the same way as
            // dp2px.
            return (int) (spVal * context.getResources().getDisplayMetrics().scaledDensity + 0.5);
        }

        public static int scale2px(@NonNull Context context, @IntRange(from = 0, to = 1) int orientation, float scale) {
            // With a total of 100, scale reads as a percentage of the screen width or height.
            return scale2px(context, orientation, scale, 100.0f);
        }

        public static int scale2px(@NonNull Context context, @IntRange(from = 0, to = 1) int orientation, float scale, float total) {

            int px = 0;

            // 0: 按屏幕宽度, 1: 按屏幕高度
            if (orientation == 0) {
                px = context.getResources().getDisplayMetrics().widthPixels;
            } else if (orientation == 1) {
                // Any orientation other than 0 or 1 leaves px at 0, so the result is 0.
                px = context.getResources().getDisplayMetrics().heightPixels;
            }

            // Takes scale/total of the chosen dimension and truncates, e.g. width 1080, scale 25
            // and total 100 give 270.
            return (int) (px * (scale / total));
        }
    }

    /**
     * 常用数据工具类
     */
    public static class ContainerUtils {
        static public boolean isEmptyArray(final Object obj) {
            // Works through reflection, so primitive arrays are measured too; any object that is
            // not an array is reported empty.
            final boolean isEmpty = (obj == null) || !obj.getClass().isArray() || Array.getLength(obj) <= 0;
            return isEmpty;
        }

        /**
         * Returns <code>true</code> if the given array is <code>null</code> or
         * the
         * length of the array is less than or equal to zero.
         *
         * @param array The array of objects to test.
         * @return boolean Returns <code>true</code> if the given array is
         * <code>null</code> or the length of the array is less than or
         * equal to zero.
         */
        static public boolean isEmptyArray(final Object[] array) {
            // Java picks this overload over the Object one when the argument's static type is an
            // object array.
            final boolean isEmpty = (array == null) || (array.length <= 0);
            return isEmpty;
        }

        static public boolean isEmptyCollection(final Collection collect) {
            final boolean isEmpty = (collect == null) || collect.size() <= 0;
            return isEmpty;
        }

        static public boolean isEmptyMap(final Map map) {
            final boolean isEmpty = (map == null) || map.size() <= 0;
            return isEmpty;
        }

        static public boolean isEmptyObject(final Object obj) {
            // Null is empty. Collections, maps, strings and arrays are empty at size or length
            // zero, and any other object is not empty.
            boolean isEmpty = obj == null;
            if (!isEmpty) {
                if (obj instanceof Collection) {
                    isEmpty = isEmptyCollection((Collection)obj);
                } else {
                    if (obj instanceof Map) {
                        isEmpty = isEmptyMap((Map)obj);
                    } else if (obj instanceof String) {
                        isEmpty = ((String)obj).length() <= 0;
                    } else {
                        if (obj.getClass().isArray()) {
                            isEmpty = isEmptyArray(obj);
                        }
                    }
                }
            }
            return isEmpty;
        }

        static public boolean isEmptyString(final String str) {
            // True for null or a zero-length string.
            return TextUtils.isEmpty(str);
        }
    }
    /**
     * 方便创建HashMap和多项参数传递
     */
    public static class MapFactory {
        /**
         * Raw HashMap being built. getMap returns this same instance, so later appends are visible
         * to whoever holds it.
         */
        private Map mMap;

        public MapFactory() {
            mMap = new HashMap();
        }

        public MapFactory(Map map) {
            mMap = new HashMap();
            // Copies the given map's entries into a new HashMap, so later appends do not change
            // the argument map.
            append(map);
        }

        public MapFactory(Pair[] data) {
            mMap = new HashMap();
            append(data);
        }

        public MapFactory(Map.Entry[] data) {
            mMap = new HashMap();
            append(data);
        }


        /**
         * 添加单条参数到HashMap
         *
         * @param key   Key值
         * @param value Value值
         * @return 实例本身/链式调用
         */
        public MapFactory append(Object key, Object value) {
            // A repeated key replaces the earlier value.
            mMap.put(key, value);
            return this;
        }

        /**
         * 添加一个Map参数到当前试例的map
         *
         * @param map HashMap
         * @return 实例本身/链式调用
         */
        public MapFactory append(Map map) {
            mMap.putAll(map);
            return this;
        }

        /**
         * 添加一个Pair对象数组参数到当前试例的map
         *
         * @param arrays 键值对形式的对象数据数组
         * @return 实例本身/链式调用
         */
        public MapFactory append(Pair[] arrays) {
            int length = arrays.length;

            for (int i = 0; i < length; ++i) {
                // A null array throws here, and a later pair with the same key overwrites an
                // earlier one.
                mMap.put(arrays[i].first, arrays[i].second);
            }
            return this;
        }

        /**
         * 添加一个Map.Entry对象数组参数到当前试例的map
         *
         * @param entries 键值对形式传递参数
         * @return 实例本身/链式调用
         */
        public MapFactory append(Map.Entry[] entries) {
            int length = entries.length;

            for (int i = 0; i < length; ++i) {
                mMap.put(entries[i].getKey(), entries[i].getValue());
            }
            return this;
        }

        /**
         * 返回构造好的HashMap数据
         *
         * @return HashMap实例
         */
        public Map getMap() {
            return mMap;
        }

        /**
         * 从Bundle中抽取其中的Serializable类型数据并且在filter列表中的子类可以存入map中
         * @param b         Bundle:
         * @param filter    需要添加的参数
         * @return          实例本身/链式调用
         */
        public MapFactory putBundle(Bundle b, Class[] filter)
        {
            Set<String> set = b.keySet();

            // contains compares Class objects by equality, so only values whose exact runtime
            // class is listed are kept; subclasses of a listed class are not.
            List filter_list = java.util.Arrays.asList(filter);

            for(String str: set)
            {
                Object obj = b.get(str);

                // Bundle keys with null values are skipped.
                if(obj != null)
                {
                    /**
                     * 过滤出仅Serializable types
                     */
                    if (Serializable.class.isAssignableFrom(obj.getClass()))
                    {
                        if(filter_list.contains(obj.getClass())) {
                            this.mMap.put(str, obj);
                        }
                    }
                }
            }

            return this;
        }

        /**
         * 将map的key,value对过来,存入到HashMap
         */
        public MapFactory putReverseMap(Map reverse_map)
        {
            if(reverse_map != null)
            {
                Set<Map.Entry> set = reverse_map.entrySet();

                for(Map.Entry entry: set)
                {
                    // Values become keys. When two entries share a value, whichever the source map
                    // iterates last wins.
                    this.mMap.put(entry.getValue(), entry.getKey());
                }
            }

            // A null map leaves this map unchanged.
            return this;
        }
    }
}
