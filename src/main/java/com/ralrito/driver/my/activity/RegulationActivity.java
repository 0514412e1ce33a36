package com.ralrito.driver.my.activity;

/**
 * 积分规则：与等级规则（GradeActivity）同一个规则页面，布局 regulation
 */
public class RegulationActivity extends GradeActivity {
}
