/*
 * Describes one client action: a type, name, id and a map of named MbParameter objects. Parameters
 * are added one by one or from an array and read back as an array, as RequestService.startRequest
 * does before posting them; toString prints the type and each parameter for logging.
 */
package cn.velnorex.mobile.owner.request;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * 客户端Action 模板
 * 
 */
public class MbAction implements Serializable {
	private static final long serialVersionUID = 3103270626151195591L;

	/**
	 * 消息类型
	 */
	private String type = null;
	/**
	 * 名称
	 */
	private String name = null;
	/**
	 * 参数
	 */
	private Map<String, MbParameter> parameters;
	/**
	 * ID
	 */
	private String id;

	public String getType() {
		return type;
	}

	public void setType(String actionType) {
		this.type = actionType;
	}

	public String getName() {
		return name;
	}

	public String getId() {
		return id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * Creates an empty HashMap on first access, so code that goes through this getter never sees a
	 * null map.
	 */
	public Map<String, MbParameter> getParameters() {
		if (parameters == null)
			parameters = new HashMap<String, MbParameter>();
		return parameters;
	}

	public void setParameters(Map<String, MbParameter> parameters) {
		this.parameters = parameters;
	}

    /**
     * Keeps the first value seen for each name: null entries are skipped and a name already
     * present is left alone, so the array [a=1, a=2] stores a=1.
     */
    public void addParameter(MbParameter[] newParameters) {
		if (newParameters != null) {
			for (int i = 0; i < newParameters.length; i++) {
				MbParameter parameter = newParameters[i];
				if (parameter != null) {
					if (getParameters().get(parameter.getName()) == null) {
						// Writing the field directly works because getParameters() just above has
						// made sure it exists.
						this.parameters.put(parameter.getName(), parameter);
					}
				}
			}
		}
	}

    /**
     * Unlike the array form, this replaces any parameter of the same name, so a later
     * addParameter("a", "3") turns a=1 into a=3.
     */
    public void addParameter(String name, String value) {
    	MbParameter p = new MbParameter();
    	p.setName(name);
    	p.setValue(value);
        getParameters().put(name, p);
    }
    
    /**
     * The array is sized from the map and filled in the map's iteration order, which for a HashMap
     * is not insertion order.
     */
    public MbParameter[] getParameterArray() {
    	int count = 0;
    	MbParameter[] pars = new MbParameter[getParameters().size()];
		Set<Map.Entry<String, MbParameter>> set = parameters.entrySet();
		Iterator<Map.Entry<String, MbParameter>> it = set.iterator();
		while (it.hasNext()) {
			Map.Entry<String, MbParameter> enpar = it.next();
			pars[count++] = enpar.getValue();
		}
    	return pars;
    }

	public String toString() {
		StringBuffer sf = new StringBuffer();
		sf.append("ClassName=").append(this.getClass().getName());
		sf.append("  Type=").append(this.type);
		sf.append("  Parameters:{ ");
		Set<Map.Entry<String, MbParameter>> set = parameters.entrySet();
		Iterator<Map.Entry<String, MbParameter>> it = set.iterator();
		while (it.hasNext()) {
			Map.Entry<String, MbParameter> enpar = it.next();
			MbParameter par = enpar.getValue();
			if (par != null) {
				sf.append("[name=").append(par.getName());
				sf.append(" value=").append(par.getValue()).append("] ");
			}
		}
		sf.append("}");
		return sf.toString();
	}
};
