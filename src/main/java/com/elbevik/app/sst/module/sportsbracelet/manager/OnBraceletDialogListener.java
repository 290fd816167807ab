/*
 * Extends the dialog listener with an abstract callback that receives the tapped item's position.
 */
package com.elbevik.app.sst.module.sportsbracelet.manager;

import com.elbevik.app.sst.common.listener.OnDialogListener;

public abstract class OnBraceletDialogListener extends OnDialogListener {
    public abstract void onItemClick(int position);
}
