/*
 * Stand-in for the sharing SDK's Platform (cn.sharesdk.framework).
 * Plain stand-in (sharing): a share target, which the callbacks name; nothing is ever shared.
 */
package cn.sharesdk.framework;

public class Platform {
}
