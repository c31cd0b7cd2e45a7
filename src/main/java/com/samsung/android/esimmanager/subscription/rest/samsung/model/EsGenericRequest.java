/*
 * Collects the query parameters of an entitlement request for a companion device, filled in
 * through a self-typed Builder whose subclasses add their own fields. Creating a Builder
 * immediately reads the device's Build values and the entitlement version from FlowManager's info
 * manager, so that manager must be ready with a non-null version first. Setters may reshape their
 * input on the way in (vendor truncation, ICCID filtering and padding removal), build() copies
 * every builder value into the request, and isValid() checks the fields the server needs.
 */
package com.samsung.android.esimmanager.subscription.rest.samsung.model;

import android.os.Build;
import android.text.TextUtils;

import com.samsung.android.esimmanager.subscription.flow.FlowManager;
import com.samsung.android.esimmanager.subscription.util.SubsLog;
import com.samsung.android.esimmanager.util.DefaultArtifactVersion;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class EsGenericRequest extends RequestBase {
    @Maximum("1.14")
    protected String app = "CompanionDevice";
    @Minimum("5.00")
    @QueryName("app")
    protected String app_new = "ap2006";
    protected Integer vers;
    @Minimum("5.00")
    protected String entitlement_version;
    @Minimum("5.00")
    protected String app_name;
    @Minimum("5.00")
    protected String app_version;
    protected String operation;
    @Versions("1.11")
    protected String subscription_id;
    @QueryName("IMSI")
    @Minimum("1.12")
    protected String terminal_imsi;
    protected String token;
    protected String terminal_id;
    protected String terminal_vendor;
    protected String terminal_model;
    protected String terminal_sw_version;
    @Minimum("1.12")
    protected String terminal_iccid;
    protected String companion_terminal_id;
    protected String companion_terminal_vendor;
    protected String companion_terminal_model;
    protected String companion_terminal_sw_version;
    @QueryName("companion_terminal_iccid")
    @Minimum("1.12")
    protected List<String> companion_terminal_iccids;
    @Versions("1.11")
    protected List<String> companion_subscription_id;
    @Versions({"1.13", "1.14"})
    protected String companion_custom_name;
    @Minimum("4.00")
    protected String companion_terminal_friendly_name;
    @Minimum("1.13")
    private String notif_client;
    @Minimum("1.13")
    private Integer notif_action;
    @Minimum("1.13")
    private String notif_token;

    public EsGenericRequest() {
    }

    /**
     * Copies each builder value one-to-one. The one exception is companion_terminal_friendly_name,
     * which receives the same companionCustomName value as companion_custom_name, so both fields
     * always hold equal values.
     */
    protected EsGenericRequest(Builder<?> builder) {
        super();
        vers = builder.vers;

        entitlement_version = builder.entitlement_version;
        app_name = builder.app_name;
        app_version = builder.app_version;

        operation = builder.operation;
        subscription_id = builder.subscriptionId;
        terminal_imsi = builder.terminalImsi;
        token = builder.token;

        terminal_id = builder.terminalId;
        terminal_vendor = builder.terminalVendor;
        terminal_model = builder.terminalModel;
        terminal_sw_version = builder.terminalSwVersion;
        terminal_iccid = builder.terminalIccid;

        companion_terminal_id = builder.companionTerminalId;
        companion_terminal_vendor = builder.companionTerminalVendor;
        companion_terminal_model = builder.companionTerminalModel;
        companion_terminal_sw_version = builder.companionTerminalSwVersion;
        companion_terminal_iccids = builder.companionTerminalIccids;
        companion_subscription_id = builder.companionSubscriptionId;
        companion_custom_name = builder.companionCustomName;
        companion_terminal_friendly_name = builder.companionCustomName;

        notif_client = builder.notifClient;
        notif_action = builder.notifAction;
        notif_token = builder.notifToken;
    }

    public String getApp() {
        return app;
    }

    public String getApp_new() {
        return app_new;
    }

    public String getEntitlement_version() {
        return entitlement_version;
    }

    public Integer getVers() {
        return vers;
    }

    public String getApp_name() {
        return app_name;
    }

    public String getApp_version() {
        return app_version;
    }

    public String getOperation() {
        return operation;
    }

    public String getSubscription_id() {
        return subscription_id;
    }

    public String getTerminal_imsi() {
        return terminal_imsi;
    }

    public String getToken() {
        return token;
    }

    public String getTerminal_id() {
        return terminal_id;
    }

    public String getTerminal_vendor() {
        return terminal_vendor;
    }

    public String getTerminal_model() {
        return terminal_model;
    }

    public String getTerminal_sw_version() {
        return terminal_sw_version;
    }

    public String getTerminal_iccid() {
        return terminal_iccid;
    }

    public String getCompanion_terminal_id() {
        return companion_terminal_id;
    }

    public String getCompanion_terminal_vendor() {
        return companion_terminal_vendor;
    }

    public String getCompanion_terminal_model() {
        return companion_terminal_model;
    }

    public String getCompanion_terminal_sw_version() {
        return companion_terminal_sw_version;
    }

    public List<String> getCompanion_terminal_iccids() {
        return companion_terminal_iccids;
    }

    public List<String> getCompanion_subscription_id() {
        return companion_subscription_id;
    }

    public String getCompanion_custom_name() {
        return companion_custom_name;
    }

    public String getCompanion_terminal_friendly_name() {
        return companion_terminal_friendly_name;
    }

    public String getNotif_client() {
        return notif_client;
    }

    public Integer getNotif_action() {
        return notif_action;
    }

    public String getNotif_token() {
        return notif_token;
    }

    /**
     * A null vers passes and only zero or negative values fail. TextUtils.isEmpty treats both null
     * and "" as missing. The checks run in order, so only the first missing field is reported.
     */
    public void isValid() throws IllegalArgumentException {
        if (vers != null && vers <= 0) {
            throw new IllegalArgumentException("vers is " + vers);
        }
        if (TextUtils.isEmpty(terminal_id)) {
            throw new IllegalArgumentException("terminal_id is empty");
        }
        if (TextUtils.isEmpty(token)) {
            throw new IllegalArgumentException("token is empty");
        }
        if (TextUtils.isEmpty(companion_terminal_id)) {
            throw new IllegalArgumentException("companion_terminal_id is empty");
        }
    }

    /**
     * T is the concrete builder type, so a chain such as new
     * ManageServiceRequest.Builder().setToken(t).setOperationType(1) keeps the subclass type; the
     * unchecked (T) this casts rely on every subclass passing itself as T.
     */
    public static class Builder<T extends Builder<T>> {
        protected Integer vers;
        protected String entitlement_version;
        protected String app_name;
        protected String app_version;
        protected String operation;
        protected String subscriptionId;
        protected String terminalImsi;
        protected String token;
        protected String terminalId;
        protected String terminalVendor;
        protected String terminalModel;
        protected String terminalSwVersion;
        protected String terminalIccid;
        protected String companionTerminalId;
        protected String companionTerminalVendor;
        protected String companionTerminalModel;
        protected String companionTerminalSwVersion;
        protected List<String> companionTerminalIccids;
        protected List<String> companionSubscriptionId;
        protected String companionCustomName;
        protected String notifClient;
        protected Integer notifAction;
        protected String notifToken;

        /**
         * Device defaults are set here, so a subclass constructor or a later setter can overwrite
         * them. The vendor passes through setTerminalVendor, so it is truncated for version 5.0
         * and above.
         */
        public Builder() {
            setTerminalVendor(Build.MANUFACTURER);
            setTerminalModel(Build.MODEL);
            setTerminalSwVersion(Build.VERSION.RELEASE);
            setEntitlementVersion();
            setAppName();
            setAppVersion();
        }

        public T setVers(Integer vers) {
            this.vers = vers;
            return (T) this;
        }

        /**
         * Worked cases for the info manager's version: exactly 5.0 gives "2.0", 6.0 or 6.2 gives
         * its own toString(), and 4.0 or 5.5 gives null. 5.5 is above 5.0 but below 6.0, so it
         * falls through to the else branch.
         */
        public T setEntitlementVersion() {
            if (FlowManager.getsInfoManager().getEntitlementVersion().compareTo(new DefaultArtifactVersion("5.0")) == 0) {
                this.entitlement_version = "2.0";
            } else if (FlowManager.getsInfoManager().getEntitlementVersion().compareTo(new DefaultArtifactVersion("6.0")) >= 0) {
                this.entitlement_version = FlowManager.getsInfoManager().getEntitlementVersion().toString();
            } else {
                this.entitlement_version = null;
            }
            return (T) this;
        }

        /**
         * For version 5.0 and above, both this and setAppVersion copy the info manager's values;
         * below 5.0 they leave null.
         */
        private T setAppName() {
            if (FlowManager.getsInfoManager().getEntitlementVersion().compareTo(new DefaultArtifactVersion("5.0")) >= 0) {
                this.app_name = FlowManager.getsInfoManager().getTs43AppName();
            } else {
                this.app_name = null;
            }
            return (T) this;
        }

        private T setAppVersion() {
            if (FlowManager.getsInfoManager().getEntitlementVersion().compareTo(new DefaultArtifactVersion("5.0")) >= 0) {
                this.app_version = FlowManager.getsInfoManager().getTs43AppVersion();
            } else {
                this.app_version = null;
            }
            return (T) this;
        }

        public T setOperation(String operation) {
            this.operation = operation;
            return (T) this;
        }

        public T setSubscriptionId(String subscriptionId) {
            this.subscriptionId = subscriptionId;
            return (T) this;
        }

        public T setTerminalImsi(String terminalImsi) {
            this.terminalImsi = terminalImsi;
            return (T) this;
        }

        public T setToken(String token) {
            this.token = token;
            return (T) this;
        }

        public T setTerminalId(String terminalId) {
            this.terminalId = terminalId;
            return (T) this;
        }

        /**
         * For version 5.0 and above, "samsung" becomes "sams", while "LGE" is kept. In that branch
         * a null vendor throws NullPointerException on length().
         */
        public T setTerminalVendor(String terminalVendor) {
            // From entitlement version 5.0 on, the vendor is limited to 4 characters
            if (FlowManager.getsInfoManager().getEntitlementVersion().compareTo(new DefaultArtifactVersion("5.0")) >= 0
                    && terminalVendor.length() > 4) {
                this.terminalVendor = terminalVendor.substring(0, 4);
            } else {
                this.terminalVendor = terminalVendor;
            }
            return (T) this;
        }

        public T setTerminalModel(String terminalModel) {
            this.terminalModel = terminalModel;
            return (T) this;
        }

        public T setTerminalSwVersion(String terminalSwVersion) {
            this.terminalSwVersion = terminalSwVersion;
            return (T) this;
        }

        /**
         * When the info manager asks for normalized ICCIDs, a 20-character value ending in
         * uppercase "F" loses that last character; any other value, including null, is kept as it
         * is.
         */
        public T setTerminalIccid(String terminalIccid) {
            if (FlowManager.getsInfoManager().isNormalizedIccid()) {
                this.terminalIccid = normalizedIccid(terminalIccid);
            } else {
                this.terminalIccid = terminalIccid;
            }
            return (T) this;
        }

        public T setCompanionTerminalId(String companionTerminalId) {
            this.companionTerminalId = companionTerminalId;
            return (T) this;
        }

        public T setCompanionTerminalVendor(String companionTerminalVendor) {
            this.companionTerminalVendor = companionTerminalVendor;
            return (T) this;
        }

        public T setCompanionTerminalModel(String companionTerminalModel) {
            this.companionTerminalModel = companionTerminalModel;
            return (T) this;
        }

        public T setCompanionTerminalSwVersion(String companionTerminalSwVersion) {
            this.companionTerminalSwVersion = companionTerminalSwVersion;
            return (T) this;
        }

        /**
         * Returns the input list itself, not a copy, when the list is null or the operator has no
         * issuer identifier numbers. Otherwise it works on a copy and leaves the caller's list
         * untouched.
         */
        private List<String> getFilteredIccidList(List<String> originalList) {
            List issuerIdentifierNumbers = null;
            if (FlowManager.getsInfoManager().getOperatorInfo() != null) {
                issuerIdentifierNumbers = FlowManager.getsInfoManager().getOperatorInfo().getIssuerIdentifierNumbers();
            }
            if (originalList == null || issuerIdentifierNumbers == null || issuerIdentifierNumbers.isEmpty()) {
                return originalList;
            }

            // Keep only entries that start with one of the operator's issuer identifier numbers
            List<String> resultList = new ArrayList<>(originalList);
            Iterator<String> iterator = resultList.iterator();

            while (iterator.hasNext()) {
                String item = iterator.next();

                // Example: with prefixes ["8901"], the list ["8901234", "8944567"] keeps only
                // "8901234". StringUtils.startsWithAny returns false for a null entry, so null
                // entries are removed as well.
                if (!StringUtils.startsWithAny(item, (CharSequence[]) issuerIdentifierNumbers.toArray(new String[0]))) {
                    iterator.remove();
                }
            }

            return resultList;
        }

        /**
         * Builds a new list in the original order. Every entry must be non-null, because length()
         * is called on each one.
         */
        private List<String> normalizedIccids(List<String> originalList) {
            if (originalList == null) {
                return null;
            }
            List<String> resultList = new ArrayList<>();
            for (String item : originalList) {
                if (item.length() == 20 && item.endsWith("F")) {
                    SubsLog.d("remove last padding F");
                    resultList.add(item.substring(0, 19));
                } else {
                    resultList.add(item);
                }
            }
            return resultList;
        }

        private String normalizedIccid(String originalString) {
            if (originalString == null) {
                return null;
            }
            if (originalString.length() == 20 && originalString.endsWith("F")) {
                SubsLog.d("remove last padding F");
                return originalString.substring(0, 19);
            } else {
                return originalString;
            }
        }

        /**
         * Filtering runs before normalization, so prefixes are matched against the values as
         * given, with any trailing "F" still present. A null list stays null on both paths.
         */
        public T setCompanionTerminalIccids(List<String> companionTerminalIccids) {
            if (FlowManager.getsInfoManager().isNormalizedIccid()) {
                this.companionTerminalIccids = normalizedIccids(getFilteredIccidList(companionTerminalIccids));
            } else {
                this.companionTerminalIccids = getFilteredIccidList(companionTerminalIccids);
            }
            return (T) this;
        }

        /**
         * Only the issuer-prefix filter is applied here; subscription ids are never stripped of
         * padding.
         */
        public T setCompanionSubscriptionId(List<String> companionSubscriptionId) {
            this.companionSubscriptionId = getFilteredIccidList(companionSubscriptionId);
            return (T) this;
        }

        public T setCompanionCustomName(String companionCustomName) {
            this.companionCustomName = companionCustomName;
            return (T) this;
        }

        public T setNotifClient(String notifClient) {
            this.notifClient = notifClient;
            return (T) this;
        }

        public T setNotifAction(Integer notifAction) {
            this.notifAction = notifAction;
            return (T) this;
        }

        public T setNotifToken(String notifToken) {
            this.notifToken = notifToken;
            return (T) this;
        }

        public EsGenericRequest build() {
            return new EsGenericRequest(this);
        }
    }
}
