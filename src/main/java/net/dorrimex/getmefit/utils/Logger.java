/*
 * Stores a tag, but every logging method has an empty body, so no message is ever written.
 */
package net.dorrimex.getmefit.utils;

public class Logger {

    private final String tag;

    public Logger(String tag) {
        this.tag = tag;
    }

    public static void logError(String message){
    }

    public void logInfo(String message){
    }

    public void logWarning(String message){
    }

    public void logDebug(String message){
    }
}
