// Stand-in for the JJYX SDK, written for this project.
package com.jjyou.elvatix.interfaces;

/**
 * Real-name callback the plug-in keeps; no member is used.
 */
public interface IRealNameCallback {
}
