<?xml version="1.0" encoding="UTF-8"?>
<!-- Default layout of the XRechnung visualization (converter, transform/xRechnung without own stylesheets):
     shows any XML invoice (UBL, CII, XRechnung) as nested tables of its elements and their values. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="html" encoding="UTF-8" doctype-system="about:legacy-compat"/>

  <xsl:template match="/">
    <html>
      <head>
        <meta charset="UTF-8"/>
        <title>Invoice</title>
        <style>
          body { font-family: sans-serif; font-size: 9pt; }
          table { border-collapse: collapse; width: 100%; }
          th { text-align: left; vertical-align: top; font-weight: normal; color: #555555; width: 30%; padding: 1px 6px 1px 0; }
          td { vertical-align: top; padding: 1px 0; }
          td table { border-left: 1px solid #cccccc; margin-left: 4px; }
        </style>
      </head>
      <body>
        <h1><xsl:value-of select="local-name(*)"/></h1>
        <table><xsl:apply-templates select="*/*"/></table>
      </body>
    </html>
  </xsl:template>

  <xsl:template match="*">
    <tr>
      <th><xsl:value-of select="local-name()"/></th>
      <td>
        <xsl:choose>
          <xsl:when test="*"><table><xsl:apply-templates select="*"/></table></xsl:when>
          <xsl:otherwise>
            <xsl:value-of select="."/>
            <xsl:for-each select="@*"><xsl:text> </xsl:text>(<xsl:value-of select="local-name()"/>: <xsl:value-of select="."/>)</xsl:for-each>
          </xsl:otherwise>
        </xsl:choose>
      </td>
    </tr>
  </xsl:template>
</xsl:stylesheet>
