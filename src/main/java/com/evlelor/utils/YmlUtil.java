/*
 * Loads configuration from YAML as Properties built from the entries directly under the top-level
 * "ym" map, with keys lowercased and values converted by toString. getYml reads
 * config/application.yml under the working directory first and uses the classpath file only when
 * that gives nothing. Only the classpath file may redirect through a "path" entry to another YAML
 * file, whose ym section then replaces it.
 */
package com.evlelor.utils;

import com.evlelor.resources.DefaultResources;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.yaml.snakeyaml.Yaml;

public class YmlUtil {
    private final static Logger logger = LoggerFactory.getLogger(YmlUtil.class);

    public static Properties getYml() {
        Properties properties = getOutConfigPathYml("application.yml");
        if (properties == null || properties.size() == 0) {
            properties = getResourcesPathYml("application.yml");
        }
        return properties;
    }

    public static Properties getResourcesPathYml(String fileName) {
        Properties properties = new Properties();
        InputStream in = null;
        Yaml yaml = new Yaml();
        try {
            logger.info("读取的 classpath /resource/application.yml 开始");
            in = DefaultResources.class.getClassLoader().getResourceAsStream(fileName);
            LinkedHashMap<String, LinkedHashMap<String, Object>> m = yaml.load(in);
            LinkedHashMap<String, Object> ym = m.get("ym");
            if (null == ym) {
                return properties;
            }

            // A null value makes toString throw. Like any failure in this method, it is swallowed
            // by the catch, and whatever was copied so far is returned.
            ym.forEach((k, v) -> properties.setProperty(k.toLowerCase(), v.toString()));

            //读取的path
            if (properties.containsKey("path")) {
                String path = properties.getProperty("path");
                // If the file at path lacks a ym section, getFromYmPath throws
                // NullPointerException, which the catch here swallows, so the classpath entries
                // (path included) are returned. If that file is missing, an empty result is
                // returned instead.
                Properties propertiesByPath = getFromYmPath(path);
                logger.info("读取的 " + path + " 结束");
                return propertiesByPath;
            }
        } catch (Exception e) {
            // 读取失败时返回已读到的配置
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return properties;
    }

    public static Properties getOutConfigPathYml(String fileName) {
        InputStream in = null;
        Properties properties = new Properties();
        Yaml yaml = new Yaml();
        try {
            String outConfigPath = System.getProperty("user.dir") + File.separator + "config" + File.separator;
            String path = outConfigPath + fileName;
            logger.info("读取配置的路径:{}", path);
            logger.info("读取的 {} 开始", path);
            in = new FileInputStream(new File(path));
            LinkedHashMap<String, LinkedHashMap<String, Object>> m = yaml.load(in);
            // Only IOException is caught here, so malformed YAML or a null value under ym
            // propagates to the caller of getYml. An empty file loads as null and gives an empty
            // result.
            LinkedHashMap<String, Object> ym = m == null ? null : m.get("ym");
            if (null == ym) {
                return properties;
            }
            ym.forEach((k, v) -> properties.setProperty(k.toLowerCase(), v.toString()));
            logger.info("读取的 {} 结束", path);
        } catch (IOException e) {
            // 外部配置文件不存在或不可读时返回空配置
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return properties;
    }

    public static Properties getFromYmPath(String path) {
        Properties properties = new Properties();
        InputStream in = null;
        Yaml yaml = new Yaml();
        try {
            logger.info("读取的 {} 开始", path);
            in = new FileInputStream(new File(path));
            LinkedHashMap<String, LinkedHashMap<String, Object>> m = yaml.load(in);
            // A file without a top-level ym map throws NullPointerException to the caller, while a
            // missing file yields empty Properties.
            LinkedHashMap<String, Object> ym = m.get("ym");
            ym.forEach((k, v) -> properties.setProperty(k.toLowerCase(), v.toString()));
            logger.info("读取的 {} 结束", path);
        } catch (IOException e) {
            // 文件不存在或不可读时返回空配置
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return properties;
    }
}
