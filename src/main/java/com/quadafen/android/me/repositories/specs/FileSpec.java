/*
 * Holds a file path; equality and hash code depend only on that path.
 */
package com.quadafen.android.me.repositories.specs;

public class FileSpec {

    public String getPath() {
        return path;
    }

    public FileSpec setPath(String path) {
        this.path = path;
        return this;
    }

    private String path;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The class check means a spec never equals one of a different class, even with the same
        // path; two null paths count as equal.
        if (o == null || getClass() != o.getClass()) return false;

        FileSpec fileSpec = (FileSpec) o;

        return !(path != null ? !path.equals(fileSpec.path) : fileSpec.path != null);

    }

    @Override
    public int hashCode() {
        return path != null ? path.hashCode() : 0;
    }
}
