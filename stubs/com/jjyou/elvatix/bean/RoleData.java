// Stand-in for the JJYX SDK, written for this project.
package com.jjyou.elvatix.bean;

/**
 * Role data for the plug-in's service page; no member is used.
 */
public class RoleData {
}
