/*
 * RxJava mapping function that turns a list of stored points into UI models, skipping records
 * flagged removed and converting each remaining one, in input order, through a single reused
 * UserPOITransformer.
 */
package com.core.nautical.poi.model.transformer;

import com.core.nautical.poi.model.UserPOIRealm;
import com.core.nautical.poi.model.UserPOIUI;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Func1;

public class UserPOIListTransformer
        implements Func1<List<UserPOIRealm>, List<UserPOIUI>> {
    private UserPOITransformer mUserPOITransformer = new UserPOITransformer();

    @Override
    public List<UserPOIUI> call(List<UserPOIRealm> userPOIRealms) {
        // Capacity matches the input size, or 0 for null; a null input gives an empty list rather
        // than null, and removed records make the result shorter than the input.
        List<UserPOIUI> result = new ArrayList<>(userPOIRealms != null ? userPOIRealms.size() : 0);
        if (userPOIRealms != null) {
            for (UserPOIRealm userPOIRealm : userPOIRealms) {
                if (!userPOIRealm.isRemoved()) {
                    result.add(mUserPOITransformer.call(userPOIRealm));
                }
            }
        }
        return result;
    }
}
