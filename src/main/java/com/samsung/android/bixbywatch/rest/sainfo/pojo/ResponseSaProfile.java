/*
 * Maps the XML profile body, rooted at UserVO, onto plain objects through Simple XML annotations.
 * The top level holds the nested user base block and a login id. The user base holds optional
 * display, photo and email text plus an optional individual block with given and family names. The
 * toString methods build log text and pass string fields through SimpleUtil.emptyIfNull.
 */
package com.samsung.android.bixbywatch.rest.sainfo.pojo;

import com.samsung.android.bixbywatch.util.SimpleUtil;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@SuppressWarnings("unused")
@Root(name = "UserVO", strict = false)
public class ResponseSaProfile {
    /**
     * The required attribute is left at its default of true, so a response without userBaseVO
     * fails to deserialize instead of leaving this field null.
     */
    @Element(name = "userBaseVO")
    private userBase userBase;
    /**
     * Read from loginID nested under userIdentificationVO. This element is also required, since
     * required is not set to false.
     */
    @Element(name = "loginID")
    @Path("userIdentificationVO")
    private String LoginId;

    public String getLoginId() {
        return LoginId;
    }

    public userBase getUserBase() {
        return userBase;
    }

    @Override
    public String toString() {
        return "User {" +
                userBase +
                ", loginID: " + SimpleUtil.emptyIfNull(LoginId) +
                ", " +
                '}';
    }

    /**
     * strict = false lets the parser skip child elements that have no matching field here.
     */
    @Root(strict = false)
    public static class userBase {
        @Element(name = "userBaseIndividualVO", required = false)
        private userBaseIndividual userBaseIndividual;

        @Element(required = false)
        private String photographImageFileURLText;

        @Element(required = false)
        private String userDisplayName;

        @Element(required = false)
        private String receiveEmailText;

        public String getUserDisplayName() {
            return userDisplayName;
        }

        public userBaseIndividual getUserBaseIndividual() {
            return userBaseIndividual;
        }

        public String getPhotographImageFileURLText() {
            return photographImageFileURLText;
        }

        public String getReceiveEmailText() {
            return receiveEmailText;
        }

        @Override
        public String toString() {
            // userBaseIndividual is optional and may be null. Calling toString on it then throws,
            // and the catch falls back to the shorter text that leaves out the individual block.
            try {
                return "userBase {" +
                        "userDisplayName: " +
                        SimpleUtil.emptyIfNull(userDisplayName) +
                        ", " +
                        userBaseIndividual.toString() +
                        '}';
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "userBase {" +
                    "userDisplayName: " +
                    SimpleUtil.emptyIfNull(userDisplayName) +
                    '}';
        }
    }

    @Root(strict = false)
    public static class userBaseIndividual {
        @Element(required = false)
        private String givenName;

        @Element(required = false)
        private String familyName;

        public String getFamilyName() {
            return familyName;
        }

        public String getGivenName() {
            return givenName;
        }

        @Override
        public String toString() {
            return "userBaseIndividual {" +
                    "familyName: " + SimpleUtil.emptyIfNull(familyName) +
                    ", givenName: " + SimpleUtil.emptyIfNull(givenName) +
                    '}';
        }
    }
}
