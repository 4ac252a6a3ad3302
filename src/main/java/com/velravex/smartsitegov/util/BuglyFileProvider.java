/*
 * Empty FileProvider subclass that inherits all content-sharing behaviour unchanged.
 */
package com.velravex.smartsitegov.util;

import android.support.v4.content.FileProvider;

public class BuglyFileProvider extends FileProvider {}
