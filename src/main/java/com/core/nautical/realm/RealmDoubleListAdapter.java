package com.core.nautical.realm;

import com.google.a.i;
import com.google.a.j;
import com.google.a.k;
import com.google.a.l;
import com.google.a.p;
import com.google.a.r;
import com.google.a.s;

import io.realm.bb;

import java.lang.reflect.Type;

public class RealmDoubleListAdapter implements k, s<bb<RealmDouble>> {

    @Override
    public Object b(l json, Type typeOfT, j context) throws p {
        return fromJson(json, typeOfT, context);
    }

    /**
     * Each RealmDouble is serialised through the context as a whole object.
     */
    public l a(bb<RealmDouble> src, Type typeOfSrc, r context) {
        i list = new i();

        for (RealmDouble obj : src) {
            l elem = context.a(obj);
            list.a(elem);
        }
        return list;
    }

    /**
     * Expects a JSON array; each element is read as a Double and wrapped, keeping the order.
     */
    public bb<RealmDouble> fromJson(l json, Type typeOfT, j context) throws p {
        bb<RealmDouble> list = new bb<>();
        for (l element : json.l()) {
            Double val = context.a(element, Double.class);
            list.a(new RealmDouble(val));
        }
        return list;
    }
}
