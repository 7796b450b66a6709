/*
 * Holds a fixed catalogue of point attributes keyed by the decimal string of their protocol id,
 * plus one id list per point type, and answers lookups against them. The constructor builds the
 * lists through initFields and then fills the table. Every lookup returns null or false while the
 * table is empty. getPointAttributesForCBusPointType maps a point-type ordinal to its id list and
 * resolves each id through the table. The two name lookups scan all values, and the id lookup does
 * a direct get. Lookups return the stored table entries themselves rather than new objects.
 */
package com.tridium.bport.components;

import com.tridium.bport.BBPortNetwork;
import com.tridium.bport.enums.BBPortCBusPointTypeEnum;
import com.tridium.bport.enums.BBPortLogTypeEnum;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BBPortPointAttributes extends BComponent
{
	/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

	//---------------------------------------------------------------
	// Type
	//---------------------------------------------------------------

	public static final Type TYPE = Sys.loadType(com.tridium.bport.components.BBPortPointAttributes.class);

	/**
	* Return the type for this object
	*/
	public Type getType() { return TYPE; }

	/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

	int m_ai_attribs [];
	int m_ao_attribs [];
	int m_pa_attribs [];
	int m_di_attribs [];
	int m_do_attribs [];
	int m_pd_attribs [];
	int m_tot_attribs [];
	int m_ra_attribs [];
	int m_rd_attribs [];
	int m_pt_attribs [];

	/**
	 * Keys are strings built by Integer.toString, never Integer objects. Every lookup must
	 * therefore convert the id to a string first, because an Integer key would not match.
	 */
	Hashtable m_hashCBusAttribs;

	/**
	 * This must run before the constructor's puts, because it creates the table. Each array's
	 * order is the order in which getPointAttributesForCBusPointType returns that type's
	 * attributes.
	 */
	private void initFields()
	{
		m_hashCBusAttribs = new Hashtable();
		
		// attribute ids per point type, the ids are the keys of the table built in the constructor
		m_ai_attribs = new int [] {
								34, 49, 22, 24, 26, 5,
                                // Alarm
								51, 50, 59, 23, 4, 96, 7, 2, 3, 8,
								// Config-Info                                
								103,
								// Trend                                
								56, 97, 102
		};
		
		// The analog-output list adds 20, 35 and 70, which the input lists lack, and keeps 50 as
		// its only alarm-group id.
		m_ao_attribs = new int [] {
								34, 49, 22, 24, 26, 20, 35,
								50,
								// Config-Info
								70, 103,
								// Trend                                
								56, 97, 102
   		};
		
		m_pa_attribs = new int [] {
								34, 49, 22, 24,
                                // Alarm                                
								51, 50, 59, 23, 96, 7, 2, 3, 8,
								// Config-Info                                
								103,
								// Trend                                
								56, 97, 102
 		};
		
		// The digital-input list adds 108 and the runtime and service ids 57, 12, 17, 19 and 32.
		m_di_attribs = new int [] {
								34, 49, 22, 24, 108, 57, 12, 17, 19, 32,
								// Alarm
								51, 50, 59, 23, 4,
								// Config-Info                                
								103,
								// Trend                                
								56
    	};
		
		m_do_attribs = new int [] {
								34, 49, 22, 24, 108, 57, 12, 17, 19, 32,
								50, 59, 44,
								// Config-Info
								70, 103,
								// Trend                                
								56
   		};
		
		m_pd_attribs = new int [] {
								34, 49, 22, 24, 57, 12, 17, 19, 32,
			 					// Alarm
								51, 50, 59, 23,
								// Config-Info
								103,
								// Trend                                
								56
    	};
		
		// This list is identical to m_pt_attribs, and these two are the only lists that use ids 30
		// and 27.
		m_tot_attribs = new int [] {
								34, 49, 22, 30, 24,
			 					// Alarm
								50, 59, 27,
								// Config-Info
								103,
								// Trend                                
								56
             	};
		
		m_ra_attribs = new int [] {
								34, 49, 22, 24,
								// Config-Info
								103,
								// Trend                                
								97, 102
     	};
		
		// Id 98 appears only in this list.
		m_rd_attribs = new int [] {
								34, 49, 22, 24, 98, 103
    	};
		
		m_pt_attribs = new int [] {
								34, 49, 22, 30, 24,
			 					// Alarm
								50, 59, 27,
								// Config-Info
								103,
								// Trend                                
								56
              	};

	}
	
	/**
	 * Ordinals map as follows: 1 ai, 2 di, 3 do, 4 ao, 5 tot, 7 pa, 8 pd, 9 ra, 10 rd, 14 pt. Any
	 * other ordinal, such as 6, leaves the list null, and the method returns null.
	 */
	public BBPortPointAttribute[] getPointAttributesForCBusPointType(BBPortCBusPointTypeEnum cbusPointType)
	{
		BBPortPointAttribute[] bportPointAttribTemp = null;    
		Vector allBportPointAttributes = new Vector();
		int[] pointTypeAttribs = null;
		
		if ( m_hashCBusAttribs == null || m_hashCBusAttribs.size() <= 0 )
			return null;

		int pointNumber = cbusPointType.getOrdinal();

		switch ( pointNumber ) 
		{
			case 1:
				pointTypeAttribs = m_ai_attribs;
				break;
			case 2:
				pointTypeAttribs = m_di_attribs;
				break;
			case 3:
				pointTypeAttribs = m_do_attribs;
				break;
			case 4:
				pointTypeAttribs = m_ao_attribs;
				break;
			case 5:
				pointTypeAttribs = m_tot_attribs;
				break;
			case 7:
				pointTypeAttribs = m_pa_attribs;
				break;
			case 8:
				pointTypeAttribs = m_pd_attribs;
				break;
			case 9:
				pointTypeAttribs = m_ra_attribs;
				break;
			case 10:
				pointTypeAttribs = m_rd_attribs;
				break;
			case 14:
				pointTypeAttribs = m_pt_attribs;
				break;
		}
		//check if there are any point attributes for the protocol point int
		if ( pointTypeAttribs != null && pointTypeAttribs.length > 0 )
		{
			for ( int i = 0; i<pointTypeAttribs.length; i++ )
			{
				// Ids missing from the table are logged at trace level and skipped, so the result
				// can be shorter than the id list. With the constructor's table, every id in these
				// lists resolves.
				BBPortPointAttribute tempPointAttrib = (BBPortPointAttribute) m_hashCBusAttribs.get(Integer.toString(pointTypeAttribs[i]));
				if (tempPointAttrib != null)
					allBportPointAttributes.addElement(tempPointAttrib);
				else
				{
					BBPortNetwork.getBPortNetwork().logBPortAttributeMsg(BBPortLogTypeEnum.trace,
						new StringBuffer().append("attribIds[i]::").append(pointTypeAttribs[i]).append(" missing").toString());
				}
			}

			// An empty result yields null, not a zero-length array.
			if (allBportPointAttributes.size() > 0 ) 
			{
				bportPointAttribTemp = new BBPortPointAttribute[allBportPointAttributes.size()];
				allBportPointAttributes.copyInto(bportPointAttribTemp);
			}
		}
		
		return bportPointAttribTemp;
	} 
	
	/**
	 * This scans every table value. Names match after both sides are trimmed, ignoring case, so "
	 * descriptor " matches "Descriptor". Calling trim on a null name throws.
	 */
	public boolean isPropertyAnAttribute(String name)
	{
		boolean isAttribProperty = false;
		
		if ( m_hashCBusAttribs == null || m_hashCBusAttribs.size() <= 0 )
			return false;
		
		Object valuesIter = m_hashCBusAttribs.values().iterator();
		if (valuesIter != null)
			do
			{
				// The loop ends on the first match or when the iterator runs out.
				if (!((Iterator) (valuesIter)).hasNext())
					break;
				BBPortPointAttribute attrib = (BBPortPointAttribute)((Iterator) (valuesIter)).next();
				if (!attrib.getAttributeName().trim().equalsIgnoreCase(name.trim()))
					continue;
				isAttribProperty = true;
				break;
			} while (true);
	
		return isAttribProperty;
	}
	
	/**
	 * This uses the same scan as isPropertyAnAttribute but returns the matching entry. Hashtable
	 * order is unspecified, but the constructor gives every entry a distinct name, so at most one
	 * can match.
	 */
	public BBPortPointAttribute getPropertyAttribute(String name)
	{
		boolean isAttribProperty = false;
		BBPortPointAttribute retValueAttribute = null;
		
		if ( m_hashCBusAttribs == null || m_hashCBusAttribs.size() <= 0 )
			return null;
		
		Object valuesIter = m_hashCBusAttribs.values().iterator();
		if (valuesIter != null)
			do
			{
				if (!((Iterator) (valuesIter)).hasNext())
					break;
				
				BBPortPointAttribute attrib = (BBPortPointAttribute)((Iterator) (valuesIter)).next();

				if (!attrib.getAttributeName().trim().equalsIgnoreCase(name.trim()))
					continue;
				
				isAttribProperty = true;
				retValueAttribute = attrib;
				break;
				
			} while (true);
		
		if (isAttribProperty == false)
			retValueAttribute = null;	
		
		return retValueAttribute;
	}
	
	/**
	 * This does a direct lookup by the id's string form. For example, 24 looks up "24" and returns
	 * the "Engineering unit" entry, while an unknown id gives null.
	 */
	public BBPortPointAttribute getPropertyAttribute(int attribId)
	{
		BBPortPointAttribute retValueAttribute = null;
		
		if ( m_hashCBusAttribs == null || m_hashCBusAttribs.size() <= 0 )
			return null;
		
		retValueAttribute = (BBPortPointAttribute) m_hashCBusAttribs.get(Integer.toString(attribId));
		
		return retValueAttribute;
	}
	
    /**
     * Each key repeats the protocol-id argument of its entry. The arguments are name, access,
     * protocol id, UI element type and data type, in that order.
     */
    public BBPortPointAttributes()
	{
		initFields();
		m_hashCBusAttribs.put(Integer.toString(34),
			new BBPortPointAttribute("Technical Address",1,34,1,8));
		m_hashCBusAttribs.put(Integer.toString(49),
			new BBPortPointAttribute("operatingmode",1,49,2,2));
        m_hashCBusAttribs.put(Integer.toString(22),
			new BBPortPointAttribute("Descriptor",1,22,2,2));
		m_hashCBusAttribs.put(Integer.toString(30),
			new BBPortPointAttribute("Scaling Factor",2,30,1,1));
		m_hashCBusAttribs.put(Integer.toString(24),
			new BBPortPointAttribute("Engineering unit",2,24,2,2));
		m_hashCBusAttribs.put(Integer.toString(108),
			new BBPortPointAttribute("Contact Type",1,108,2,2));
		m_hashCBusAttribs.put(Integer.toString(26), 
			new BBPortPointAttribute("Characteristic",2,26,2,2));
        // Sensor offset
        m_hashCBusAttribs.put(Integer.toString(5),
            new BBPortPointAttribute("Sensor offset",2,5,1,1));
		m_hashCBusAttribs.put(Integer.toString(20), 
			new BBPortPointAttribute("Time to open",2,20,1,1));
		m_hashCBusAttribs.put(Integer.toString(35),
			new BBPortPointAttribute("Time to close",2,35,1,1));
		// Service intervals
    	m_hashCBusAttribs.put(Integer.toString(57),
			new BBPortPointAttribute("Runtime Enabled",6,57,2,2));                 
    	// Runtime Enabled, Runtime Counter and Hours since serviced are the only entries built
    	// with access 6.
    	m_hashCBusAttribs.put(Integer.toString(12),
			new BBPortPointAttribute("Runtime Counter",6,12,1,1));
         m_hashCBusAttribs.put(Integer.toString(17),
			new BBPortPointAttribute("Service Interval",2,17,1,2));
         m_hashCBusAttribs.put(Integer.toString(19),
			new BBPortPointAttribute("Hours since serviced",6,19,1,1));
         m_hashCBusAttribs.put(Integer.toString(32),
			new BBPortPointAttribute("Cycle count",1,32,1,1));
		// Alarm
    	m_hashCBusAttribs.put(Integer.toString(51),
			new BBPortPointAttribute("Alarm Status",1,51,2,2));                
        m_hashCBusAttribs.put(Integer.toString(50),  
			new BBPortPointAttribute("Suppress Alarm",2,50,2,2));     
     	m_hashCBusAttribs.put(Integer.toString(59),
			new BBPortPointAttribute("Alarm Severity",2,59,2,2));              
     	m_hashCBusAttribs.put(Integer.toString(23), 
			new BBPortPointAttribute("Alarm Text", 2,23, 2,2));                    
     	m_hashCBusAttribs.put(Integer.toString(4),
			new BBPortPointAttribute("Alarm Delay", 2,4, 1,2));                   
     	m_hashCBusAttribs.put(Integer.toString(96),
			new BBPortPointAttribute("Alarm Hysteresis", 2,96, 1,1));           
     	m_hashCBusAttribs.put(Integer.toString(27),
			new BBPortPointAttribute("Alarm Interval", 1,  27, 1,1));           
     	m_hashCBusAttribs.put(Integer.toString(7),
			new BBPortPointAttribute("High Alarm Limit", 2,7, 1,1));          
     	m_hashCBusAttribs.put(Integer.toString(2), 
			new BBPortPointAttribute("High Warning Limit", 2,2, 1,1));
     	m_hashCBusAttribs.put(Integer.toString(3), 
			new BBPortPointAttribute("Low Warning Limit",2,3, 1,1));
    	m_hashCBusAttribs.put(Integer.toString(8), 
			new BBPortPointAttribute("Low Alarm Limit", 2,8, 1,1));
		// Broadcast and pulse
    	m_hashCBusAttribs.put(Integer.toString(98), 
			new BBPortPointAttribute("Broadcast Hysteresis", 2,98, 1,1));         
    	m_hashCBusAttribs.put(Integer.toString(44), 
			new BBPortPointAttribute("Pulse Duration", 2,44, 1,2));         
        // Config-Info
    	m_hashCBusAttribs.put(Integer.toString(70),
			new BBPortPointAttribute("Overridden",1,70,2,2));                           
     	m_hashCBusAttribs.put(Integer.toString(103),
			new BBPortPointAttribute("No Response",1,103,2,2));
		// Trending
    	m_hashCBusAttribs.put(Integer.toString(56),  
			new BBPortPointAttribute("Trend Enable",2,56,2,2));                
     	m_hashCBusAttribs.put(Integer.toString(97),
			new BBPortPointAttribute("Trend Hysteresis", 2,97, 1,1));           
     	m_hashCBusAttribs.put(Integer.toString(102),
			new BBPortPointAttribute("Trend Interval", 2,102, 1,2));
	}

}
