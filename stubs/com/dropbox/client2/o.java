/*
 * Stand-in for a file entry of the Dropbox Android SDK (obfuscated name com.dropbox.client2.o):
 * d tells a folder, n holds the children of a listed folder (null otherwise), a() is the file name.
 */
package com.dropbox.client2;

import java.util.List;

public class o {

    public boolean d;
    public List<o> n;
    private final String name;

    o(String name, boolean isDir) {
        this.name = name;
        this.d = isDir;
    }

    public String a() {
        return name;
    }
}
