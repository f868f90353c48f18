/*
 * Holds the default list of supported language codes, filled when the class loads.
 */
package app.sdk;

import java.util.ArrayList;
import java.util.List;

import app.api2.SdkUtils;

public class SdkConstants {
    public static final String tag = "a";
    /**
     * The list is public and mutable, so later code can add languages to it.
     */
    public static final List<String> supportedLanguages = new ArrayList();//支持的语言
    //SDK适配的语言
     static {
        supportedLanguages.add("zh-cn");
        supportedLanguages.add("zh-hk");
        supportedLanguages.add("en-us");

        SdkUtils.infoLog(SdkConstants.class.getSimpleName(), "默认支持的语言:"+supportedLanguages.toString());
    }

}
