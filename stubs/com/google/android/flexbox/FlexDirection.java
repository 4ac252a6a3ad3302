// Stand-in for Flexbox: com.google.android.flexbox.FlexDirection.
package com.google.android.flexbox;

public @interface FlexDirection {
    int ROW = 0;
}
