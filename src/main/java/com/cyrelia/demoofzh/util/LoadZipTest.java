/*
 * Declares a static load method with an empty body, so calling it does nothing.
 */
package com.cyrelia.demoofzh.util;

public class LoadZipTest {

    public static void load() {
    }

}
