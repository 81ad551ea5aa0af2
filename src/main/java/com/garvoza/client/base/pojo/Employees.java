/*
 * Gson response holding a list of Employee entries under the "emploies" key.
 */
package com.garvoza.client.base.pojo;

import com.google.gson.annotations.SerializedName;
import com.garvoza.client.lib.http.BaseRes;

import java.util.List;

public class Employees extends BaseRes {
    @SerializedName("emploies")
    public List<Employee> employees;
}
