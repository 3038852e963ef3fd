/*
 * Groups the enums for event venues, age groups and registration actions; EventNameMapper returns
 * EventVenue values.
 */
package net.dorrimex.getmefit.utils;

public interface EventConstants {

    enum EventVenue {
        MAKE_OVER,
        MG_NIGDI,
        SPORTS_NURSERY_PYC,
        SPORTS_NURSERY_NIGDI,
        SPORTS_NURSERY_SANAS_GROUND,
        SPORTS_NURSERY_WARJE,
        SPORTS_NURSERY_SOLAPUR
    }

    enum AgeGroup {
        ADULT,
        CHILD
    }

    enum RegistrationAction {
        REGISTER
    }
}
