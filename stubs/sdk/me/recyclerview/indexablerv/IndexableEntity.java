// Stand-in for the indexable RecyclerView library (not served by any registry): an entry of an
// IndexableLayout, filed under the first letter of getFieldIndexBy().
package me.recyclerview.indexablerv;

public interface IndexableEntity {
    String getFieldIndexBy();

    void setFieldIndexBy(String indexField);

    void setFieldPinyinIndexBy(String pinyin);
}
