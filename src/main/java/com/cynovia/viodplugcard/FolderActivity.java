package com.cynovia.viodplugcard;

/**
 * The home's folder entry: a FilepackAgeActivity started without a path, so at the storage root.
 */
public class FolderActivity extends FilepackAgeActivity {
}
