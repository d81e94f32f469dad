/*
 * Declares a class with no fields, constructors or methods.
 */
package com.evvidor.materialmodule.activity.search;

public class SearchFragment {
}
