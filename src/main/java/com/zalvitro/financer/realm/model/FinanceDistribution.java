/*
 * Holds an id, name and carType as a Realm-persisted object; public getters and setters forward to
 * realmGet$/realmSet$, which the Realm proxy overrides on managed objects so values go to the
 * database.
 */
package com.zalvitro.financer.realm.model;

import io.realm.RealmObject;
import io.realm.FinanceDistributionRealmProxyInterface;

public class FinanceDistribution extends RealmObject implements FinanceDistributionRealmProxyInterface{
    private int id;
	private String name;
	private int carType;

	/**
	 * Returns 0 on a detached instance that was never set.
	 */
	public int getCarType() {
		return realmGet$carType();
	}

	public int getId() {
		return realmGet$id();
	}

	public String getName() {
		return realmGet$name();
	}

	@Override
	public int realmGet$carType() {
		return carType;
	}

	@Override
	public int realmGet$id() {
		return id;
	}

	@Override
	public String realmGet$name() {
		return name;
	}

	@Override
	public void realmSet$carType(int carType) {
		this.carType = carType;
	}

	@Override
	public void realmSet$id(int id) {
		this.id = id;
	}

	@Override
	public void realmSet$name(String name) {
		this.name = name;
	}

	public void setCarType(int carType) {
		this.realmSet$carType(carType);
	}

	public void setId(int id) {
		this.realmSet$id(id);
	}

	public void setName(String name) {
		this.realmSet$name(name);
	}
}
