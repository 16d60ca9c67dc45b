/*
 * Builds the IThirdPlatform implementation by looking up a fixed class name at runtime and calling
 * its no-argument constructor. If the class is missing or cannot be constructed, it prints the
 * trace and returns null, so callers must check for null.
 */
package com.galrodex.thirdPlatform;

import com.galrodex.platform.IThirdPlatform;

public class ThirdPlatformFactory {
    public static IThirdPlatform create(){
        try {
            Class<?> c = Class.forName("com.galrodex.thirdPlatform.ThirdPlatform");
            IThirdPlatform plat = (IThirdPlatform) c.newInstance();
            return plat;
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }
}
