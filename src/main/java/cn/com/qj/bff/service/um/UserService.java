/*
 * Reads and writes the auth and apply tables with named-parameter SQL derived from domain beans.
 * Property names become upper snake column names, and a static set of known columns per table
 * drives inserts, partial updates and the filters the shared query accepts. State changes succeed
 * only while the row still holds the expected old state, and changed() turns zero affected rows
 * into an error envelope.
 */
package cn.com.qj.bff.service.um;

import cn.com.qj.bff.common.enumc.MemQua;
import cn.com.qj.bff.core.bean.HtmlJsonReBean;
import cn.com.qj.bff.domain.pay.StringUtils;
import cn.com.qj.bff.domain.um.UmUserInfoAuthDomain;
import cn.com.qj.bff.domain.um.UmUserinfoapplyDomain;
import cn.com.qj.bff.domain.um.UmUserinfoapplyReDomain;

import com.yqbsoft.laser.service.suppercore.transformer.SupQueryResult;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.lang3.math.NumberUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cglib.beans.BeanMap;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.jdbc.support.GeneratedKeyHolder;
import org.springframework.stereotype.Service;

@Service
public class UserService {

    private static final String USERINFO = "UM_USERINFO";
    private static final String USERINFOAPPLY = "UM_USERINFOAPPLY";
    // 表的列名: 领域对象的属性名转为大写下划线
    private static final Map<String, Set<String>> COLUMNS = Map.of(
            USERINFO, values(new UmUserInfoAuthDomain()).addValue("USERINFO_QUALITY", null).getValues().keySet(),
            USERINFOAPPLY, values(new UmUserinfoapplyDomain()).getValues().keySet());

    @Autowired
    private NamedParameterJdbcTemplate jdbcTemplate;

    public HtmlJsonReBean saveUserInfoAuth(UmUserInfoAuthDomain userInfoAuthDomain) {
        // Set before values() reads the bean, so merged rows start in state 0.
        userInfoAuthDomain.setDataState(0);
        jdbcTemplate.update("MERGE INTO " + USERINFO + columnsAndValues(USERINFO),
                values(userInfoAuthDomain).addValue("USERINFO_QUALITY", MemQua.TENANT.getCode()));
        return new HtmlJsonReBean(userInfoAuthDomain);
    }

    public HtmlJsonReBean getUserInfoAuth(String tenantCode, String userinfoCode) {
        Map<String, Object> param = new HashMap<>();
        param.put("tenantCode", tenantCode);
        param.put("userinfoCode", userinfoCode);
        // A null or blank argument drops that condition; of at most ten rows on the default page,
        // the first is returned.
        List<UmUserInfoAuthDomain> list = query(USERINFO, UmUserInfoAuthDomain.class, param).getList();
        return list.isEmpty() ? new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "暂无认证信息") : new HtmlJsonReBean(list.get(0));
    }

    public HtmlJsonReBean queryUserInfoAuth(Map<String, Object> param) {
        return new HtmlJsonReBean(query(USERINFO, UmUserInfoAuthDomain.class, param));
    }

    public HtmlJsonReBean updateOpenUserinfoModelByCode(String userinfoCode, String tenantCode, Integer dataState, Integer oldDataState) {
        // A repeated call finds the state already changed, matches no row and so reports an error.
        MapSqlParameterSource source = new MapSqlParameterSource("userinfoCode", userinfoCode)
                .addValue("tenantCode", tenantCode).addValue("dataState", dataState).addValue("oldDataState", oldDataState);
        return changed(jdbcTemplate.update("UPDATE " + USERINFO + " SET DATA_STATE = :dataState WHERE USERINFO_CODE = :userinfoCode"
                + " AND TENANT_CODE = :tenantCode AND DATA_STATE = :oldDataState", source));
    }

    public String checkSaveUpdateUserinfoapplyParam(UmUserinfoapplyDomain umUserinfoapplyDomain) {
        if (StringUtils.isBlank(umUserinfoapplyDomain.getUserinfoCode()) || StringUtils.isBlank(umUserinfoapplyDomain.getUserinfoCorp())) {
            return "必要参数:userinfoCode,userinfoCorp不能为空;";
        }
        return null;
    }

    public HtmlJsonReBean saveUpdateUserinfoapply(UmUserinfoapplyDomain umUserinfoapplyDomain) {
        MapSqlParameterSource source = values(umUserinfoapplyDomain);
        // A null id inserts every column, the id as null, and answers the key the database
        // generates.
        if (umUserinfoapplyDomain.getUserinfoapplyId() == null) {
            GeneratedKeyHolder keyHolder = new GeneratedKeyHolder();
            jdbcTemplate.update("INSERT INTO " + USERINFOAPPLY + columnsAndValues(USERINFOAPPLY), source, keyHolder);
            return new HtmlJsonReBean(keyHolder.getKey().intValue());
        }
        // Only non-null properties enter SET, so null fields keep their stored values; the id is
        // non-null on this path, so SET is never empty.
        String set = COLUMNS.get(USERINFOAPPLY).stream().filter(column -> source.getValue(column) != null).map(column -> column + " = :" + column).collect(Collectors.joining(", "));
        // A null tenant code compares as unknown in SQL and matches no row.
        return changed(jdbcTemplate.update("UPDATE " + USERINFOAPPLY + " SET " + set
                + " WHERE USERINFOAPPLY_ID = :USERINFOAPPLY_ID AND TENANT_CODE = :TENANT_CODE", source));
    }

    public HtmlJsonReBean updateUserinfoapplyUserState(Integer userinfoapplyId, Integer dataState, Integer oldDataState, Map<String, Object> map) {
        MapSqlParameterSource source = new MapSqlParameterSource(map).addValue("userinfoapplyId", userinfoapplyId)
                .addValue("dataState", dataState).addValue("oldDataState", oldDataState);
        // Map keys name both parameter and column: {userinfoapplyUname=Ann} adds ",
        // USERINFOAPPLY_UNAME = :userinfoapplyUname", and an empty map changes only DATA_STATE.
        String set = map.keySet().stream().map(key -> ", " + column(key) + " = :" + key).collect(Collectors.joining());
        return changed(jdbcTemplate.update("UPDATE " + USERINFOAPPLY + " SET DATA_STATE = :dataState" + set
                + " WHERE USERINFOAPPLY_ID = :userinfoapplyId AND DATA_STATE = :oldDataState", source));
    }

    public SupQueryResult<UmUserinfoapplyReDomain> queryUserinfoapplyPage(Map<String, Object> param) {
        return query(USERINFOAPPLY, UmUserinfoapplyReDomain.class, param);
    }

    /**
     * Zero rows means the row is missing or its state changed; otherwise success with null data.
     */
    private static HtmlJsonReBean changed(int rows) {
        return rows == 0 ? new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "数据不存在或状态已变更") : new HtmlJsonReBean(null);
    }

    // 列名的键过滤, fuzzy 模糊, colNameN IN colValueN, order 按 orderStr 排序, page/rows 分页
    private <T> SupQueryResult<T> query(String table, Class<T> type, Map<String, Object> param) {
        Set<String> columns = COLUMNS.get(table);
        // A missing flag reads as "null", which parses to false, so matching is exact by default.
        boolean fuzzy = Boolean.parseBoolean(String.valueOf(param.get("fuzzy")));
        StringBuilder where = new StringBuilder(" WHERE 1 = 1");
        MapSqlParameterSource source = new MapSqlParameterSource();
        param.forEach((key, value) -> {
            String column = column(key);
            if (columns.contains(column) && value != null && StringUtils.isNotBlank(value.toString())) {
                // Codes always match exactly: with fuzzy, userinfoCorp=cm binds %cm% to
                // USERINFO_CORP LIKE, while tenantCode=T1 still yields TENANT_CODE = :TENANT_CODE.
                boolean like = fuzzy && value instanceof String && !column.endsWith("_CODE");
                where.append(" AND ").append(column).append(like ? " LIKE :" : " = :").append(column);
                source.addValue(column, like ? "%" + value + "%" : value);
            }
            // Paired keys colName1=DATA_STATE and colValue1=0,1 append DATA_STATE IN (:colName1)
            // bound to ["0", "1"]; the named column must belong to the table.
            Object inValues = param.get("colValue" + StringUtils.removeStart(key, "colName"));
            if (key.startsWith("colName") && columns.contains(value) && inValues != null) {
                where.append(" AND ").append(value).append(" IN (:").append(key).append(")");
                source.addValue(key, Arrays.asList(inValues.toString().split(",")));
            }
        });
        String sql = " FROM " + table + where;
        SupQueryResult<T> result = new SupQueryResult<>();
        // Counted before ordering and paging, so total covers all matching rows.
        result.setTotal(jdbcTemplate.queryForObject("SELECT COUNT(*)" + sql, source, Long.class));
        String orderStr = String.valueOf(param.get("orderStr"));
        // orderStr must be a known upper snake column, optionally followed by asc or desc in any
        // case, such as USERINFO_CORP desc.
        if (Boolean.parseBoolean(String.valueOf(param.get("order"))) && orderStr.matches("\\w+( (?i)(asc|desc))?") && columns.contains(orderStr.split(" ")[0])) {
            sql += " ORDER BY " + orderStr;
        }
        // Defaults are 10 rows and page 1; rows=1 with page=2 gives offset 1, skipping one row.
        int rows = NumberUtils.toInt(String.valueOf(param.get("rows")), 10);
        source.addValue("rows", rows).addValue("offset", (NumberUtils.toInt(String.valueOf(param.get("page")), 1) - 1) * rows);
        result.setList(jdbcTemplate.query("SELECT *" + sql + " OFFSET :offset ROWS FETCH NEXT :rows ROWS ONLY", source, BeanPropertyRowMapper.newInstance(type)));
        return result;
    }

    // 领域对象的值, 以列名为参数名
    private static MapSqlParameterSource values(Object domain) {
        // Null properties are added too, so every known column has a parameter for insert and
        // merge.
        MapSqlParameterSource source = new MapSqlParameterSource();
        BeanMap.create(domain).forEach((property, value) -> source.addValue(column((String) property), value));
        return source;
    }

    private static String columnsAndValues(String table) {
        Set<String> columns = COLUMNS.get(table);
        // Placeholders bind by name, so the column order within the set does not matter.
        return " (" + String.join(", ", columns) + ") VALUES (:" + String.join(", :", columns) + ")";
    }

    private static String column(String property) {
        // userinfoapplyId becomes USERINFOAPPLY_ID; an already upper snake name stays unchanged.
        return property.replaceAll("([a-z0-9])([A-Z])", "$1_$2").toUpperCase();
    }
}
