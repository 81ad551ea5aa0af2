/*
 * Empty model that implements SplashContract.Model without adding members.
 */
package com.garvoza.client.base.model;

import com.garvoza.client.base.contract.SplashContract;

public class SplashModel implements SplashContract.Model {
}
