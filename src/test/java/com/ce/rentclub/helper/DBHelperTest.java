/*
 * Checks that DBHelper fills its tables from the data file once, even when createDataBase runs
 * twice. Districts and towns keep file order, with ids following their positions, so the same
 * names get the same ids on every run.
 */
package com.ce.rentclub.helper;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

// The ids are the ones the server stores and sends back, so they must be the same on every run.
@RunWith(RobolectricTestRunner.class)
public class DBHelperTest {

	@Test
	public void idsFollowTheDataFileAndFillOnce() throws Exception {
		DBHelper db = new DBHelper(RuntimeEnvironment.getApplication());
		db.createDataBase();
		// A second call must add nothing; duplicated rows would push the district count past 25.
		db.createDataBase();
		assertEquals(25, db.getDisVals().size());
		assertEquals(Arrays.asList("Colombo", "Gampaha", "Kalutara"), db.getDisVals().subList(0, 3));
		assertEquals(Arrays.asList("Colombo", "Dehiwala", "Maharagama", "Moratuwa", "Nugegoda"), db.getTowns(1));
		assertEquals(Arrays.asList("Gampaha", "Negombo", "Kelaniya", "Ja-Ela"), db.getTowns(2));
		assertEquals(3, db.getDisid("Kalutara"));
		// Negombo is 7 because district 1's five towns take ids 1 to 5 and Gampaha takes 6.
		assertEquals(7, db.gettownid("Negombo"));
		assertEquals("Negombo", db.gettownname("7"));
		assertEquals("Kalutara", db.getDistrictname("3"));
		assertEquals("Kegalle", db.getDistrictname("25"));
	}
}
