/*
 * Stand-alone preset with its own title and six labelled menus, five of them always listed. The
 * order is FAQ, my questions, community only when SimpleUtil.isSamsungDevice() is true, call, ask
 * and report. It has a phone number and no email.
 */
package com.samsung.android.bixbywatch.presentation.contactus.menu;

import com.samsung.android.bixbywatch.R;
import com.samsung.android.bixbywatch.util.SimpleUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Menu preset for United States market.
 */
public class ContactUsMenuUs implements ContactUsMenu {

    @Override
    public int getTitleResId() {
        return R.string.bixby_contact_us_help;
    }

    @Override
    public int getMenuResId(Menu menu) {
        switch (menu) {
            case Faq:
                return R.string.bixby_contact_us_faq;
            case MyQuestions:
                return R.string.bixby_contact_us_my_question;
            case AskQuestion:
                return R.string.bixby_contact_us_ask_questions;
            case CallCustomerService:
                return R.string.bixby_contact_us_call_customer_service;
            case Community:
                return R.string.bixby_contact_us_community;
            case ReportProblem:
                return R.string.bixby_contact_us_report_a_problem;
        }
        // Only EmailCustomerService reaches this, so it gets -1.
        return -1;
    }

    @Override
    public List<Menu> getSupportedMenus() {
        List<Menu> menus = new ArrayList<>();

        menus.add(Menu.Faq);
        menus.add(Menu.MyQuestions);

        // This check runs on each call, so the list has five or six entries depending on the
        // device.
        if (SimpleUtil.isSamsungDevice()) {
            menus.add(Menu.Community);
        }

        menus.add(Menu.CallCustomerService);
        menus.add(Menu.AskQuestion);
        menus.add(Menu.ReportProblem);

        return menus;
    }

    @Override
    public String getCustomerServicePhoneNumber() {
        return "+1-555-0100";
    }

    @Override
    public String getCustomerServiceEmailAddress() {
        return null;
    }

}
