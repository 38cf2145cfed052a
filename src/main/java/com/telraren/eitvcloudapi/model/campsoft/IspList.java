/*
 * Has no members of its own beyond what Object provides.
 */
package com.telraren.eitvcloudapi.model.campsoft;

public class IspList {
}
