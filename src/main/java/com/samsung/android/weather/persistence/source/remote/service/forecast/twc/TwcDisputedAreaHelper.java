/*
 * Clears or replaces the country and state names of a location when its parsed location data marks
 * it as disputed, and decides by sales code. applyDisputedFilter stores its inputs in fields and
 * runs a chain of condition and process steps kept in final fields. Each step reads those fields
 * only when it runs, then hands control to the next. selectedCountryIdx is the one value passed
 * between steps: the sales-code lookup sets it, and the final check and naming step read it. A
 * location not marked as disputed is left untouched.
 */
package com.samsung.android.weather.persistence.source.remote.service.forecast.twc;

import com.samsung.android.weather.domain.entity.location.WXLocation;
import com.samsung.android.weather.persistence.source.remote.entities.gson.twc.sub.TWCLocationGSon;

import java.util.List;

public class TwcDisputedAreaHelper {
    private WXLocation location;
    private TWCLocationGSon gson;
    private String salesCode;

    /**
     * A value of -1 means no customer list matched; the steps that read it treat a negative value
     * as no flag and no name.
     */
    private int selectedCountryIdx = -1;

    private interface Flowchart { // 복잡한 조건문을 한눈에 볼 수 있도록
        void run();
    }

    private interface Func {
        void invoke();
    }

    private interface Condition {
        boolean check();
    }

    /**
     * Either branch may be null, and then that outcome ends the chain.
     */
    private static class ConditionFlowchart implements Flowchart {

        private final Condition condition;
        private final Func yes;
        private final Func no;

        ConditionFlowchart(Condition condition, Func yes, Func no) {
            this.condition = condition;
            this.yes = yes;
            this.no = no;
        }

        @Override
        public void run() {
            if (condition.check()) {
                if (yes != null) {
                    yes.invoke();
                }
            } else {
                if (no != null) {
                    no.invoke();
                }
            }
        }
    }

    /**
     * A null next ends the chain at this step, which is how every terminal naming step is built.
     */
    private static class ProcessFlowchart implements Flowchart {
        private final Func action;
        private final Func next;

        ProcessFlowchart(Func action, Func next) {
            this.action = action;
            this.next = next;
        }

        @Override
        public void run() {
            if (action != null) {
                action.invoke();
            }
            if (next != null) {
                next.invoke();
            }
        }
    }

    /**
     * Resets the index before running, so a match from a previous call cannot carry over; the
     * location is changed in place and nothing is returned.
     */
    public void applyDisputedFilter(final WXLocation location, TWCLocationGSon gson, String salesCode) {
        this.location = location;
        this.gson = gson;
        this.salesCode = salesCode;

        selectedCountryIdx = -1;

        checkDisputedArea.run();
    }

    /**
     * A false flag takes the empty branch, which ends the chain with the names unchanged.
     */
    private final Flowchart checkDisputedArea =
            new ConditionFlowchart(
                    () -> gson.isDisputedArea(),
                    new Func() {
                        @Override
                        public void invoke() {
                            checkIsAllCustomers.run();
                        }
                    },
                    () -> {
                    }
            );

    /**
     * An empty customer list, or an empty first entry, counts as not ALL and goes to the
     * sales-code check, which then hides the names.
     */
    private final Flowchart checkIsAllCustomers =
            new ConditionFlowchart(
                    () -> {
                        if (gson.getDisputedCustomers().isEmpty()) {
                            return false;
                        } else if (gson.getDisputedCustomers().get(0).isEmpty()) {
                            return false;
                        }
                        return gson.getDisputedCustomers().get(0).get(0).equals("ALL");
                    },
                    new Func() {
                        @Override
                        public void invoke() {
                            checkShowDefaultCountryName.run();
                        }
                    },
                    new Func() {
                        @Override
                        public void invoke() {
                            checkIsCurrentSalesCodeIncluded.run();
                        }
                    }
            );


    /**
     * Under ALL only the first show-country flag matters; an empty flag list hides the names.
     */
    private final Flowchart checkShowDefaultCountryName =
            new ConditionFlowchart(
                    () -> {
                        if (gson.getDisputedShowCountry().isEmpty()) {
                            return false;
                        }
                        return gson.getDisputedShowCountry().get(0);
                    },
                    new Func() { // action 1
                        @Override
                        public void invoke() {
                            processSetDisputedCountryNameDefault.run();
                        }
                    },
                    new Func() {  // action 2
                        @Override
                        public void invoke() {
                            processHideCountryName.run();
                        }
                    }
            );

    /**
     * Matches whole elements through List.contains, so the sales code must equal an entry exactly,
     * not just be part of one.
     */
    private final Flowchart checkIsCurrentSalesCodeIncluded =
            new ConditionFlowchart(
                    () -> {
                        if (gson.getDisputedCustomers().isEmpty()) {
                            return false;
                        }
                        return gson.getDisputedCustomers()
                                .stream()
                                .anyMatch(s -> s.contains(salesCode));
                    },
                    new Func() {
                        @Override
                        public void invoke() {
                            processSetSelectedCountryIdx.run();
                        }
                    },
                    new Func() {
                        @Override
                        public void invoke() {
                            processHideCountryName.run();
                        }
                    }
            );

    /**
     * Example: customers [["S1"],["S2","S3"]] with sales code "S3" give index 1, so flags
     * [true,false] yield false and the names are hidden.
     */
    private final Flowchart checkShowSelectedCountryName =
            new ConditionFlowchart(
                    () -> {
                        if (gson.getDisputedShowCountry().isEmpty()) {
                            return false;
                        }
                        if (selectedCountryIdx < 0) {
                            return false;
                        }
                        return gson.getDisputedShowCountry().get(selectedCountryIdx);
                    },
                    new Func() {
                        @Override
                        public void invoke() {
                            processSetDisputedCountryName.run();
                        }
                    },
                    new Func() {
                        @Override
                        public void invoke() {
                            processHideCountryName.run();
                        }
                    }
            );

    /**
     * Sets only the country name and keeps the state name; with no disputed countries the location
     * does not change.
     */
    private final Flowchart processSetDisputedCountryNameDefault =
            new ProcessFlowchart( // action 1
                    new Func() {
                        @Override
                        public void invoke() {
                            if (!gson.getDisputedCountries().isEmpty()) {
                                location.setCountryName(gson.getDisputedCountries().get(0));
                            }
                        }
                    },
                    null // next condition
            );

    /**
     * Uses empty strings, not null, for both names.
     */
    private final Flowchart processHideCountryName =
            new ProcessFlowchart( // action 2
                    new Func() {
                        @Override
                        public void invoke() {
                            location.setCountryName("");
                            location.setStateName("");
                        }
                    },
                    null
            );

    /**
     * Reads the country at the same index as the customer and flag lists, so the three lists must
     * line up by position.
     */
    private final Flowchart processSetDisputedCountryName =
            new ProcessFlowchart(
                    new Func() {
                        @Override
                        public void invoke() {
                            if (!gson.getDisputedCountries().isEmpty()
                                    && selectedCountryIdx >= 0) {
                                location.setCountryName(gson.getDisputedCountries().get(selectedCountryIdx));
                            }
                        }
                    },
                    null
            );

    /**
     * Keeps the first matching index. This step runs only after the any-match check has passed, so
     * it finds an index before it moves on to the flag check.
     */
    private final Flowchart processSetSelectedCountryIdx =
            new ProcessFlowchart( // action 1
                    new Func() {
                        @Override
                        public void invoke() {
                            for (int i = 0; i < gson.getDisputedCustomers().size(); i++) {
                                List<String> customer = gson.getDisputedCustomers().get(i);
                                if (customer.contains(salesCode)) {
                                    selectedCountryIdx = i;
                                    break;
                                }
                            }
                        }
                    },
                    new Func() {  // next condition
                        @Override
                        public void invoke() {
                            checkShowSelectedCountryName.run();
                        }
                    }
            );

}
