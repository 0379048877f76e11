// Stand-in for the OpenInstall SDK's obfuscated result status type (com.fm.openinstall.b.c_2),
// written for this project because the real SDK can't be used here.
package com.fm.openinstall.b;

public enum c_2 {
    SUCCESS,
    ERROR
}
