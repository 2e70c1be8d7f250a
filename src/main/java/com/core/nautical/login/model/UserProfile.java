/*
 * Realm-persisted contact details that OAuthToken stores under additionalInfo; the class declares
 * no accessors for them.
 */
package com.core.nautical.login.model;

import io.realm.RealmModel;
import io.realm.annotations.RealmClass;

@RealmClass
public class UserProfile implements RealmModel {

	private String name;
	private String email;
	private String phone;
	private String address;
	private String city;
	private String country;
}
