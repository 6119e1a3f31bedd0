/*
 * Decides whether a named feature is on. isFeatureEnabled reads the app's bool resource of that
 * name as the default. It then asks readPlfValue for a bool entry with the same name in a fixed
 * plf XML file, and if one is found, that entry's text overrides the resource. Any failure while
 * reading the file keeps the resource value.
 */
package com.fenlenex.filemanager;

import android.content.Context;
import android.content.res.Resources;
import android.os.Environment;
import android.util.Xml;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Feature Config Reader
 * reads the @bool resource, overridden by the value in the plf file if present
 */
public class FeatureConfig {

    /**
     * Computed once at class load from the external storage root plus "/Android/data/com.ralsalia/".
     */
    public static final String configDir = Environment.getExternalStorageDirectory().getAbsolutePath()+"/Android/data/com.ralsalia/";

    public static boolean isFeatureEnabled(Context context, String name) {
        // The name must match a bool resource in this package; these two lines sit outside the
        // try, so a missing resource throws to the caller.
        int id = context.getResources().getIdentifier(name, "bool", context.getPackageName());
        boolean ret = context.getResources().getBoolean(id);
        try {
            String configValue = readPlfValue(new File("/custpack/plf/JrdFileManager/isdm_FileManagerRes.plf"), name, "bool");
            if(null != configValue){
                // Boolean.parseBoolean is true only for "true" in any letter case, so an entry
                // reading "1" or "yes" turns the feature off.
                ret = Boolean.parseBoolean(configValue);
            }
        }catch (XmlPullParserException e){
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Resources.NotFoundException e){
            e.printStackTrace();
        } catch (Exception e){
            e.printStackTrace();
        }

        return ret;
    }

    /**
     * name : config key
     * type : tag name, e.g. bool
     */
    private static String readPlfValue(File plf, String name, String type) throws XmlPullParserException, IOException {
        String result = null;
        if(!plf.exists()||plf==null){
            return null;
        }
        InputStream is = null;
        try {
            is = new FileInputStream(plf);
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(is, "utf-8");

            int event = parser.getEventType();
            boolean finded = false;

            // The loop stops at the end of the document or right after the first match, so a later
            // duplicate entry is never read.
            while (event != XmlPullParser.END_DOCUMENT) {
                if(finded){
                    break;
                }
                switch (event) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        String item = parser.getAttributeValue(null, "name");
                        String tag = parser.getName();
                        // A match needs the element name to equal type and its name attribute to
                        // equal name; nextText then returns the element's text, e.g. true for a
                        // bool element named x that holds true.
                        if (item != null && type.equals(tag) && item.equals(name)) {

                            result = parser.nextText();
                            finded = true;
                            break;
                        }
                    default:
                        break;
                }
                event = parser.next();
            }
        } catch (Exception e) {
            // A parse error returns the value found so far, which is null unless the match was
            // already read.
            return result;
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                // ignore
            }
        }
        return result;
    }

}
