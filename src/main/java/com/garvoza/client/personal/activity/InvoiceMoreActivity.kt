/*
 * Activity that overrides two BaseActivity hooks: one supplies the invoice-more layout, the other
 * sets its toolbar with the more-info title.
 */
package com.garvoza.client.personal.activity

import android.os.Bundle
import android.support.v7.widget.Toolbar

import com.garvoza.client.base.base.BaseActivity
import com.garvoza.client.personal.R

class InvoiceMoreActivity : BaseActivity() {

    override fun initOnCreate(savedInstanceState: Bundle?) {
        // Expects the layout returned by getLayoutResId to contain a Toolbar with id toolbar.
        setToolBar(findViewById<Toolbar>(R.id.toolbar), getString(R.string.p_more_info))
    }

    override fun getLayoutResId() = R.layout.p_activity_invoice_more

}
