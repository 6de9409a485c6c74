/**
 * Declares an empty class with no fields or methods.
 */
public class my_business_activity_details_activity {

}
