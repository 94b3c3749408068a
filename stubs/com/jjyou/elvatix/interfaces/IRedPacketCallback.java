// Stand-in for the JJYX SDK, written for this project.
package com.jjyou.elvatix.interfaces;

/**
 * Red-packet callback the plug-in keeps; no member is used.
 */
public interface IRedPacketCallback {
}
