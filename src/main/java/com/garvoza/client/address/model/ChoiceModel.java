/*
 * Model for the choice flow with no methods; its presenter calls the map SDK directly.
 */
package com.garvoza.client.address.model;

import com.garvoza.client.address.contract.ChoiceContract;

public class ChoiceModel implements ChoiceContract.SModel {
}
