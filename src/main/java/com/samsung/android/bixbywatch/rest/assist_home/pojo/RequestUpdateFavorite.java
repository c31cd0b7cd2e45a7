/*
 * Carries the can type id with the lists of items to add to and remove from favorites; each list
 * is stored as given, including null.
 */
package com.samsung.android.bixbywatch.rest.assist_home.pojo;

import java.util.List;

@SuppressWarnings("unused")
public class RequestUpdateFavorite {
    private List<String> add;
    private String canTypeId;
    private List<String> remove;

    public RequestUpdateFavorite(List<String> add, String canTypeId, List<String> remove) {
        this.add = add;
        this.canTypeId = canTypeId;
        this.remove = remove;
    }
}
