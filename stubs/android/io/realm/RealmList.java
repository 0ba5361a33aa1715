// Stand-in for Realm's RealmList: a list field of linked model objects (a plain list in memory).
package io.realm;

import java.util.ArrayList;

public class RealmList<E extends RealmModel> extends ArrayList<E> {
}
