package com.galrabex.uimanager;

/**
 * Gson-mapped "header" object of a response. Nothing reads its members, so it maps none.
 */
class UiHeader {
}
