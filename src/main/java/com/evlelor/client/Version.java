/*
 * Reads the ym.version key from the classpath file ym.version.properties. It returns null when the
 * key is absent and "no version" when reading throws an IOException.
 */
package com.evlelor.client;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class Version {
    public static String getVersion(){
        Properties properties = new Properties();
        try (InputStream in = Version.class.getResourceAsStream("/ym.version.properties")) {
            properties.load(in);
            return properties.getProperty("ym.version");
        }catch (IOException e){
            e.printStackTrace();
        }
        return "no version";
    }
}
