/*
 * Declares an empty class with no fields or methods.
 */
package com.fenlenex.filemanager.internet;

public class TclCloudssResponse {
}
