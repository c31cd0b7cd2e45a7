/*
 * Default Contact Us preset: a fixed title, three menus with their labels, and no phone or email
 * contact.
 */
package com.samsung.android.bixbywatch.presentation.contactus.menu;

import com.samsung.android.bixbywatch.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Default preset for Contact Us main screen.
 */
public class ContactUsMenuGlobal implements ContactUsMenu {

    @Override
    public int getTitleResId() {
        return R.string.bixby_contact_us;
    }

    @Override
    public int getMenuResId(Menu menu) {
        // Returns -1 for any menu without a label here; subclasses call this as their fallback.
        switch (menu) {
            case MyQuestions:
                return R.string.bixby_contact_us_my_question;
            case Faq:
                return R.string.bixby_contact_us_faq;
            case AskQuestion:
                return R.string.bixby_contact_us_ask_questions;
        }
        return -1;
    }

    @Override
    public List<Menu> getSupportedMenus() {
        // A new mutable list is built on each call, so a subclass such as ContactUsMenuKr can
        // append to the result.
        List<Menu> menus = new ArrayList<>();
        menus.add(Menu.MyQuestions);
        menus.add(Menu.Faq);
        menus.add(Menu.AskQuestion);
        return menus;
    }

    @Override
    public String getCustomerServicePhoneNumber() {
        return null;
    }

    @Override
    public String getCustomerServiceEmailAddress() {
        return null;
    }

}
