/*
 * Adds a call-service entry after the three default menus, gives it a label and supplies a phone
 * number; the title and the null email come from the parent.
 */
package com.samsung.android.bixbywatch.presentation.contactus.menu;

import com.samsung.android.bixbywatch.R;

import java.util.List;

/**
 * Menu preset for Korean market.
 */
public class ContactUsMenuKr extends ContactUsMenuGlobal {

    @Override
    public int getMenuResId(Menu menu) {
        switch (menu) {
            case CallCustomerService:
                return R.string.bixby_contact_us_call_customer_service;
        }
        // Every other menu falls through to the parent, which gives -1 for menus it does not
        // label.
        return super.getMenuResId(menu);
    }

    @Override
    public List<Menu> getSupportedMenus() {
        List<Menu> menus = super.getSupportedMenus();

        menus.add(Menu.CallCustomerService);

        return menus;
    }

    @Override
    public String getCustomerServicePhoneNumber() {
        return "1500-0000";
    }

}
