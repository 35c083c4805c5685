/*
 * Callback for an item click, passing that item's data in a Bundle.
 */
package com.elravo.interfaces;

import android.os.Bundle;

public interface OnClickInterface {
    public void onClickItem(Bundle bundle);
}
