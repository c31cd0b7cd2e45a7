package com.samsung.android.bixbywatch.presentation.contactus.menu;

import java.util.List;

/**
 * This is the interface for the menu list of Contact Us main screen.
 * Implementation already exists for each country specific variant.
 * <br>
 * See {@link ContactUsMenuGlobal}, {@link ContactUsMenuKr}, {@link ContactUsMenuUs}.
 */
public interface ContactUsMenu {

    /**
     * Menu entries a preset can offer; each preset returns its own ordered subset from
     * getSupportedMenus.
     */
    enum Menu {
        MyQuestions, Faq, AskQuestion, CallCustomerService, EmailCustomerService, Community, ReportProblem
    }

    int getTitleResId();

    /**
     * Returns the string resource for a menu entry, or -1 when this preset has no label for it.
     */
    int getMenuResId(Menu menu);

    /**
     * @return customer service phone number in display format if exists, null otherwise.
     */
    String getCustomerServicePhoneNumber();

    /**
     * @return customer service email address if exists, null otherwise.
     */
    String getCustomerServiceEmailAddress();

    /**
     * Order of the returned list is the display order on the Contact Us screen.
     */
    List<Menu> getSupportedMenus();

}
