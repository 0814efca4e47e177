/*
 * Callback for downloads into a File, which is passed back on both success and failure.
 */
package de.galvotia.combat.api.interfaces;

import java.io.File;

public interface ResponseCallbackFile {
    void success(File file);

    void error(File file, Throwable throwable, int statusCode);
}
